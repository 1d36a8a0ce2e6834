package com.fenvevan.flowsdk.api;

import com.fenvevan.flowsdk.entity.MyRewardAd;

public interface LoadRewardAdCallback {

    void onRewardVideoAdLoad(MyRewardAd myRewardAd);

    /**
     * The ad's msg holds the reason.
     */
    void onRewardVideoLoadFail(MyRewardAd myRewardAd);

    /**
     * A load of the same ad is still running.
     */
    void onRewardVideoLoading(MyRewardAd myRewardAd);

    void onRewardVideoCached(MyRewardAd myRewardAd);
}
