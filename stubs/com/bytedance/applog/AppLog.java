// Stand-in for ByteDance AppLog (com.bytedance.applog.AppLog), which no registry serves.
// A small working replacement: after init it records each event it is given (name and parameters)
// and logs it; events given before init are dropped. Nothing is sent anywhere.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {

    private static final String TAG = "AppLog";

    /** One recorded event. */
    public static class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    private static volatile InitConfig config;
    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.d(TAG, "init " + initConfig);
    }

    public static void onEventV3(String event, JSONObject params) {
        if (config == null) {
            Log.d(TAG, "not initialised, event dropped: " + event);
            return;
        }
        JSONObject copy = new JSONObject();
        try {
            if (params != null) {
                copy = new JSONObject(params.toString());
            }
        } catch (Exception e) {
            Log.w(TAG, "params not copied: " + e.getMessage());
        }
        events.add(new Event(event, copy));
        Log.d(TAG, "event " + event + " " + copy);
    }

    /** The events recorded since init, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<Event>(events);
        }
    }
}
