/*
 * Receives events of an interstitial ad being shown: open, show, click, leaving the app, close,
 * and errors given as a string code.
 */
package com.fenvevan.flowsdk.api;

public interface ShowChapingAdCallback {

    void onAdOpened();


    void onInterstitialShow();


    void onInterstitialClosed();


    void onAdLeftApplication();


    void onInterstitialAdClick();

    void onError(String code);
}
