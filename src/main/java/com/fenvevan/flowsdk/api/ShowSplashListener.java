/*
 * Receives events of a displayed splash ad; each callback gets both the TTSplashAd and the
 * ViewGroup that holds it, so a handler can act on the container directly.
 */
package com.fenvevan.flowsdk.api;

import android.view.ViewGroup;

import com.bytedance.msdk.api.splash.TTSplashAd;

/**
 * 开屏
 */

public interface ShowSplashListener {

    void onAdShow(TTSplashAd splashAd,ViewGroup adContainer);

    void onAdDismiss(TTSplashAd splashAd,ViewGroup adContainer);

    void onAdClicked(TTSplashAd splashAd,ViewGroup adContainer);

    void onAdSkip(TTSplashAd splashAd,ViewGroup adContainer);
}
