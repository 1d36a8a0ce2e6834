/*
 * Stand-in for the GroMore mediation SDK class TTInterstitialAd: a plain ad stand-in with no
 * network. The load answers on the main looper; showAd fills the activity's window with an orange
 * placeholder: a tap is a click, 关闭 a close.
 */
package com.bytedance.msdk.api.interstitial;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdStandIn;

public class TTInterstitialAd {

    private final String unitId;
    private TTInterstitialAdListener listener;

    public TTInterstitialAd(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdSlot adSlot, TTInterstitialAdLoadCallback callback) {
        AdStandIn.answerLoad(unitId, error -> {
            if (error != null) {
                callback.onInterstitialLoadFail(error);
            } else {
                callback.onInterstitialLoad();
            }
        });
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
        this.listener = listener;
    }

    public String getAdNetworkRitId() {
        return unitId;
    }

    public void showAd(Activity activity) {
        FrameLayout view = AdStandIn.placeholder(activity, AdStandIn.INTERSTITIAL, 0, 0,
                () -> listener.onInterstitialAdClick());
        AdStandIn.addClose(view, () -> {
            AdStandIn.takeAway(view);
            listener.onInterstitialClosed();
        });
        AdStandIn.putInto(null, activity, view);
        listener.onInterstitialShow();
    }
}
