/*
 * Stand-in for the GroMore mediation SDK class TTSplashAd: a plain ad stand-in with no network.
 * The load answers on the main looper (never with a timeout); showAd puts a blue placeholder into
 * the container (or the activity's window): a tap is a click, 跳过 a skip, and after a 3 s countdown
 * it dismisses itself. Skip and dismiss take the placeholder away.
 */
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdStandIn;

public class TTSplashAd {

    private static final long COUNTDOWN_MS = 3000;

    private final Activity activity;
    private final String unitId;
    private final Handler handler = AdStandIn.mainHandler();
    private final Runnable countdown = () -> end(false);
    private TTSplashAdListener listener;
    private View view;

    public TTSplashAd(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void loadAd(AdSlot adSlot, PangleNetworkRequestInfo requestInfo,
                       TTSplashAdLoadCallback callback, int timeout) {
        AdStandIn.answerLoad(unitId, error -> {
            if (error != null) {
                callback.onSplashAdLoadFail(error);
            } else {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        FrameLayout placeholder = AdStandIn.placeholder(activity, AdStandIn.SPLASH, 0, 0,
                () -> listener.onAdClicked());
        AdStandIn.addSkip(placeholder, () -> end(true));
        AdStandIn.putInto(container, activity, placeholder);
        view = placeholder;
        handler.postDelayed(countdown, COUNTDOWN_MS);
        listener.onAdShow();
    }

    private void end(boolean skipped) {
        destroy();
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdDismiss();
        }
    }

    public String getAdNetworkRitId() {
        return unitId;
    }

    public void destroy() {
        handler.removeCallbacks(countdown);
        AdStandIn.takeAway(view);
        view = null;
    }
}
