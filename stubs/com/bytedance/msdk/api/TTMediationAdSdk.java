/*
 * Stand-in for the GroMore mediation SDK class TTMediationAdSdk: a plain ad stand-in with no
 * network. initialize keeps the config it is given.
 */
package com.bytedance.msdk.api;

import android.content.Context;
import android.util.Log;

public class TTMediationAdSdk {

    private static TTAdConfig sConfig;

    public static void initialize(Context context, TTAdConfig config) {
        sConfig = config;
        Log.d(AdStandIn.TAG, "initialize appId=" + config.appId + ", appName=" + config.appName);
    }
}
