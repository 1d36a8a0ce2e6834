// Stand-in for ByteDance AppLog's WhalerGameHelper (com.bytedance.applog), which no registry serves.
// Each ad event becomes an AppLog event: the caller's extra data plus the ad's union, id and position.
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WhalerGameHelper {

    public static void adButtonClick(String adType, String adId, String adPosition, HashMap<String, Object> data) {
        send("ad_button_click", adType, adId, adPosition, null, data);
    }

    public static void adShow(String adType, String adId, String adPosition, HashMap<String, Object> data) {
        send("ad_show", adType, adId, adPosition, null, data);
    }

    public static void adShowEnd(String adType, String adId, String adPosition, String result, HashMap<String, Object> data) {
        send("ad_show_end", adType, adId, adPosition, result, data);
    }

    private static void send(String event, String adType, String adId, String adPosition, String result,
                             HashMap<String, Object> data) {
        try {
            JSONObject params = new JSONObject();
            if (data != null) {
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    params.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            params.put("ad_type", adType).put("ad_id", adId).put("ad_position", adPosition);
            if (result != null) {
                params.put("result", result);
            }
            AppLog.onEventV3(event, params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
