/*
 * Stand-in for the GroMore mediation SDK interface TTRewardedAdLoadCallback: a plain ad stand-in
 * with no network. The answer to TTRewardAd.loadRewardAd.
 */
package com.bytedance.msdk.api.reward;

import com.bytedance.msdk.api.AdError;

public interface TTRewardedAdLoadCallback {
    void onRewardVideoLoadFail(AdError adError);

    void onRewardVideoCached();

    void onRewardVideoAdLoad();
}
