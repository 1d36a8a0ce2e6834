/*
 * Stand-in for the GroMore mediation SDK interface TTRewardedAdListener: a plain ad stand-in with
 * no network. A reward video's events. The stand-in reports onVideoError only for a show on a
 * finishing activity.
 */
package com.bytedance.msdk.api.reward;

public interface TTRewardedAdListener {
    void onRewardedAdShow();

    void onRewardClick();

    void onRewardedAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(RewardItem rewardItem);

    void onSkippedVideo();
}
