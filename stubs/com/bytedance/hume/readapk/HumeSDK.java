// Stand-in for ByteDance's HumeSDK (com.bytedance.hume.readapk.HumeSDK), which no registry serves.
// HumeSDK reads a channel that a channel tool wrote into the APK. No such tool has written into this
// build's APK, so there is no channel: getChannel answers "" (TTAnalytics then keeps it unchanged).
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "1.0.0-standin";
    }
}
