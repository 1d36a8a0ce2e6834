/*
 * Stand-in for the GroMore mediation SDK interface TTSplashAdLoadCallback: a plain ad stand-in
 * with no network. The answer to TTSplashAd.loadAd. The stand-in answers at once, so never with
 * onAdLoadTimeout.
 */
package com.bytedance.msdk.api.splash;

import com.bytedance.msdk.api.AdError;

public interface TTSplashAdLoadCallback {
    void onSplashAdLoadFail(AdError adError);

    void onSplashAdLoadSuccess();

    void onAdLoadTimeout();
}
