/*
 * Stand-in for the GroMore mediation SDK interface TTNativeExpressAdListener: a plain ad stand-in
 * with no network. A native express ad's events. The stand-in never reports onRenderFail.
 */
package com.bytedance.msdk.api.nativeAd;

import android.view.View;

public interface TTNativeExpressAdListener {
    void onAdClick();

    void onAdShow();

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(float width, float height);
}
