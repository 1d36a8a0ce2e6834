/*
 * Stand-in for the GroMore mediation SDK interface TTNativeAdLoadCallback: a plain ad stand-in
 * with no network. The answer to TTUnifiedNativeAd.loadAd (the failure method is spelt as the
 * callers spell it).
 */
package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.AdError;
import java.util.List;

public interface TTNativeAdLoadCallback {
    void onAdLoaded(List<TTNativeAd> ads);

    void onAdLoadedFial(AdError adError);
}
