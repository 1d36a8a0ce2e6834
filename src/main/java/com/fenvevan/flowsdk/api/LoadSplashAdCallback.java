/*
 * Reports the outcome of a splash ad load: a timeout, a loaded TTSplashAd with a code, or a
 * failure code with a message.
 */
package com.fenvevan.flowsdk.api;

import com.bytedance.msdk.api.splash.TTSplashAd;

public interface LoadSplashAdCallback {

    void onAdLoadTimeout();

    void onSplashAdLoadSuccess(int code , TTSplashAd ad);

    void onSplashAdLoadFail(int code , String error);
}
