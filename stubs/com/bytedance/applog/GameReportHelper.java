// Stand-in for ByteDance AppLog's GameReportHelper (com.bytedance.applog), which no registry serves.
// Each game event becomes an AppLog event with its arguments as parameters.
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean isSuccess) {
        send("login", method, isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        send("register", method, isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        try {
            AppLog.onEventV3("create_gamerole", new JSONObject().put("role_id", roleId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void onEventUpdateLevel(int level) {
        try {
            AppLog.onEventV3("update_level", new JSONObject().put("level", level));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(String event, String method, boolean isSuccess) {
        try {
            AppLog.onEventV3(event, new JSONObject().put("method", method).put("is_success", isSuccess));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
