package com.fenvevan.flowsdk.api;

import com.fenvevan.flowsdk.entity.MyChapingAd;

public interface LoadChapingCallback {

    /**
     * Called for success and failure alike: the ad's state says which (0 loading, 1 loaded,
     * 2 failed, with msg).
     */
    void onInterstitialLoadFinish(MyChapingAd myChapingAd);
}
