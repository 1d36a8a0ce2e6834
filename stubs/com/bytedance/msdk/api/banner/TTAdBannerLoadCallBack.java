/*
 * Stand-in for the GroMore mediation SDK interface TTAdBannerLoadCallBack: a plain ad stand-in
 * with no network. The answer to TTBannerViewAd.loadAd.
 */
package com.bytedance.msdk.api.banner;

import com.bytedance.msdk.api.AdError;

public interface TTAdBannerLoadCallBack {
    void onAdFailedToLoad(AdError adError);

    void onAdLoaded();
}
