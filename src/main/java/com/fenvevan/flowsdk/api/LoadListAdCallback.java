package com.fenvevan.flowsdk.api;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;

import java.util.List;

public interface LoadListAdCallback {

    /**
     * The ads of the load that rendered; any that failed to render are left out.
     */
    void onAdLoaded(List<TTNativeAd> ads);

    void onAdLoadedFail(String msg);
}
