package com.fenvevan.flowsdk.api;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;

import java.util.List;

public interface LoadListAdCallback {

    /**
     * Every ad of the load, each already rendered.
     */
    void onAdLoaded(List<TTNativeAd> ads);

    void onAdLoadedFail(String msg);
}
