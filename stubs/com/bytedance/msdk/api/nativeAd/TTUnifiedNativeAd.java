/*
 * Stand-in for the GroMore mediation SDK class TTUnifiedNativeAd: a plain ad stand-in with no
 * network. A successful load answers with as many native ads as the slot's ad count.
 */
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdStandIn;

import java.util.ArrayList;
import java.util.List;

public class TTUnifiedNativeAd {

    private final Activity activity;
    private final String unitId;

    public TTUnifiedNativeAd(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void loadAd(AdSlot adSlot, TTNativeAdLoadCallback callback) {
        AdStandIn.answerLoad(unitId, error -> {
            if (error != null) {
                callback.onAdLoadedFial(error);
                return;
            }
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                ads.add(new TTNativeAd(activity, unitId,
                        adSlot.getImageWidth(), adSlot.getImageHeight()));
            }
            callback.onAdLoaded(ads);
        });
    }
}
