/*
 * Stand-in for the GroMore mediation SDK interface TTInterstitialAdListener: a plain ad stand-in
 * with no network. An interstitial's events. The stand-in reports neither onAdOpened nor
 * onAdLeftApplication.
 */
package com.bytedance.msdk.api.interstitial;

public interface TTInterstitialAdListener {
    void onAdOpened();

    void onInterstitialShow();

    void onInterstitialAdClick();

    void onInterstitialClosed();

    void onAdLeftApplication();
}
