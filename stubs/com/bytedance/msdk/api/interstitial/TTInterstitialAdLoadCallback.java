/*
 * Stand-in for the GroMore mediation SDK interface TTInterstitialAdLoadCallback: a plain ad
 * stand-in with no network. The answer to TTInterstitialAd.loadAd.
 */
package com.bytedance.msdk.api.interstitial;

import com.bytedance.msdk.api.AdError;

public interface TTInterstitialAdLoadCallback {
    void onInterstitialLoad();

    void onInterstitialLoadFail(AdError adError);
}
