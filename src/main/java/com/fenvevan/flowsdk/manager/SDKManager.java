/*
 * Keeps a key-value map in the instance returned by getInstance, and builds a JSON object
 * describing the device, channel and network for an activity.
 */
package com.fenvevan.flowsdk.manager;

import android.app.Activity;

import com.fenvevan.flowsdk.commom.DeviceInfo;
import com.fenvevan.flowsdk.commom.MiitUtilsV1022;
import com.fenvevan.flowsdk.commom.NetworkUtil;
import com.fenvevan.flowsdk.commom.SDKDataUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SDKManager {
    private static final SDKManager instance = new SDKManager();
    public HashMap<String, Object> map = new HashMap<>();

    public static SDKManager getInstance() {
        return instance;
    }

    /**
     * Copies each entry into the stored map, overwriting equal keys and keeping the rest; a null
     * argument throws.
     */
    public void setDataMap(HashMap<String, Object> map) {
        for (String key : map.keySet()) {
            this.map.put(key, map.get(key));
        }
    }

    public void clearMap() {
        map.clear();
    }

    /**
     * Returns the field itself, so a caller's changes are seen by every user of this instance.
     */
    public HashMap<String, Object> getDataMap() {
        return map;
    }

    /**
     * A throw from any helper stops the filling; the object is still returned, holding only the
     * keys put before the throw.
     */
    public JSONObject getInitJson(Activity activity) {
        JSONObject json = new JSONObject();
        try {
            json.put("os", "android");
            json.put("osv", DeviceInfo.getInstance().getAndroidVersion());
            json.put("dn", DeviceInfo.getInstance().getDeviceName());
            json.put("channel", SDKDataUtil.getInstance().getJHChannel(activity));
            json.put("did", DeviceInfo.getInstance().getDeviceId(activity));
            json.put("imei", DeviceInfo.getInstance().getIMEI(activity));
            json.put("oaid", MiitUtilsV1022.getInstance().getOaid());
            json.put("and_id", DeviceInfo.getInstance().getAndroidID(activity));
            json.put("and_adid", DeviceInfo.getInstance().getAdid());
            json.put("net", NetworkUtil.getNetworkType(activity));
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return json;
    }
}
