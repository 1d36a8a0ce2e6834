// Stand-in for ByteDance AppLog (com.bytedance.applog.AppLog), which no registry serves.
// A small working replacement: after init it records each event it is given (name and parameters)
// in the log; events given before init are dropped. Nothing is sent anywhere.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {

    private static final String TAG = "AppLog";

    private static volatile InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.d(TAG, "init " + initConfig);
    }

    public static void onEventV3(String event, JSONObject params) {
        if (config == null) {
            Log.d(TAG, "not initialised, event dropped: " + event);
            return;
        }
        Log.d(TAG, "event " + event + " " + (params == null ? new JSONObject() : params));
    }
}
