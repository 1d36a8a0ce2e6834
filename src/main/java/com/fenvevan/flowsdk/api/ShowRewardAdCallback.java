/*
 * Receives events of a rewarded video: showing, click, skip, completion, close and a string error
 * code, plus onRewardVerify carrying a RewardItem.
 */
package com.fenvevan.flowsdk.api;

import com.bytedance.msdk.api.reward.RewardItem;

public interface ShowRewardAdCallback {

    void onRewardedAdShow();


    void onRewardVerify(RewardItem rewardItem);


    void onSkippedVideo();


    void onVideoComplete();

    void onRewardClick();


    void onRewardedAdClosed();


    void onVideoError(String code);
}
