/*
 * Stand-in for the GroMore mediation SDK class TTNativeAd: a plain ad stand-in with no network.
 * render() makes the express view (a brown placeholder of the slot's image size) and reports
 * onRenderSuccess on the main looper; the caller puts the view on screen, and it reports show when
 * it reaches a window; a tap is a click.
 */
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdStandIn;

public class TTNativeAd {

    private final Activity activity;
    private final String unitId;
    private final int width;
    private final int height;
    private TTNativeExpressAdListener listener;
    private View expressView;

    TTNativeAd(Activity activity, String unitId, int width, int height) {
        this.activity = activity;
        this.unitId = unitId;
        this.width = width;
        this.height = height;
    }

    public void setTTNativeAdListener(TTNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (expressView == null) {
            expressView = AdStandIn.placeholder(activity, AdStandIn.NATIVE, width, height,
                    () -> listener.onAdClick());
            AdStandIn.whenShown(expressView, () -> listener.onAdShow());
        }
        AdStandIn.mainHandler().post(() -> listener.onRenderSuccess(width, height));
    }

    public View getExpressView() {
        return expressView;
    }

    public String getAdNetworkRitId() {
        return unitId;
    }
}
