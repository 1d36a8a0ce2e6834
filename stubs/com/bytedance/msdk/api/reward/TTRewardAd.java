/*
 * Stand-in for the GroMore mediation SDK class TTRewardAd: a plain ad stand-in with no network.
 * The load answers on the main looper; the show fills the activity's window with a green
 * placeholder: a tap is a click, 跳过 a skip, 关闭 a close (after onVideoComplete and onRewardVerify
 * unless the video was skipped); a show on a finishing activity reports onVideoError.
 */
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdStandIn;

public class TTRewardAd {

    private final String unitId;
    private boolean ready;

    public TTRewardAd(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
        AdStandIn.answerLoad(unitId, error -> {
            if (error != null) {
                callback.onRewardVideoLoadFail(error);
                return;
            }
            ready = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getAdNetworkRitId() {
        return unitId;
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        // No video plays on a finishing activity.
        if (activity.isFinishing()) {
            listener.onVideoError();
            return;
        }
        boolean[] skipped = {false};
        FrameLayout view = AdStandIn.placeholder(activity, AdStandIn.REWARD, 0, 0,
                listener::onRewardClick);
        AdStandIn.addSkip(view, () -> {
            skipped[0] = true;
            listener.onSkippedVideo();
        });
        AdStandIn.addClose(view, () -> {
            if (!skipped[0]) {
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem());
            }
            AdStandIn.takeAway(view);
            listener.onRewardedAdClosed();
        });
        AdStandIn.putInto(null, activity, view);
        listener.onRewardedAdShow();
    }
}
