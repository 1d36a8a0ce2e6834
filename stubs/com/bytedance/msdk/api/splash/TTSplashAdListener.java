/*
 * Stand-in for the GroMore mediation SDK interface TTSplashAdListener: a plain ad stand-in with no
 * network. A splash ad's events.
 */
package com.bytedance.msdk.api.splash;

public interface TTSplashAdListener {
    void onAdClicked();

    void onAdShow();

    void onAdSkip();

    void onAdDismiss();
}
