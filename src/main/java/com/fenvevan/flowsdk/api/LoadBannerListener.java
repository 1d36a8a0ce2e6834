/*
 * Callbacks for a banner ad load: the load outcome, either the loaded TTBannerViewAd or an error
 * string, plus display and interaction events.
 */
package com.fenvevan.flowsdk.api;

import com.bytedance.msdk.api.banner.TTBannerViewAd;

public interface LoadBannerListener {
    void onAdLoaded(TTBannerViewAd ad);

    void onAdFailedToLoad(String adError);



    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdClicked();

    void onAdShow();
}
