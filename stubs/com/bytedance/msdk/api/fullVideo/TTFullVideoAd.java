/*
 * Stand-in for the GroMore mediation SDK class TTFullVideoAd: a plain ad stand-in with no network.
 * The load answers on the main looper; the show fills the activity's window with a purple
 * placeholder: a tap is a click, 跳过 a skip, 关闭 a close (after onVideoComplete unless the video was
 * skipped); a show on a finishing activity reports onVideoError.
 */
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdStandIn;

public class TTFullVideoAd {

    private final String unitId;
    private boolean ready;

    public TTFullVideoAd(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void loadFullAd(AdSlot adSlot, TTFullVideoAdLoadCallback callback) {
        AdStandIn.answerLoad(unitId, error -> {
            if (error != null) {
                callback.onFullVideoLoadFail(error);
                return;
            }
            ready = true;
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getAdNetworkRitId() {
        return unitId;
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        // No video plays on a finishing activity.
        if (activity.isFinishing()) {
            listener.onVideoError();
            return;
        }
        boolean[] skipped = {false};
        FrameLayout view = AdStandIn.placeholder(activity, AdStandIn.FULL_VIDEO, 0, 0,
                listener::onFullVideoAdClick);
        AdStandIn.addSkip(view, () -> {
            skipped[0] = true;
            listener.onSkippedVideo();
        });
        AdStandIn.addClose(view, () -> {
            if (!skipped[0]) {
                listener.onVideoComplete();
            }
            AdStandIn.takeAway(view);
            listener.onFullVideoAdClosed();
        });
        AdStandIn.putInto(null, activity, view);
        listener.onFullVideoAdShow();
    }
}
