package com.fenvevan.flowsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.fenvevan.flowsdk.api.OkHttpInterface;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.manager.WZSdkManager;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Sends events to the flow (analytics) server as JSON POSTs. The server's base URL is the
 * manifest meta-data FLOW_SERVER_URL of the context init was given. The server answers
 * {"ret":1} for an event it took: then onSuccess gets that answer as a JSONObject. Anything else
 * (no URL set, a request that can't be built, no connection, an HTTP error or another answer)
 * ends in onFailure, never in a throw. Callbacks run on okhttp's thread.
 */
public class MyRequestManager {
    private static MyRequestManager instance = new MyRequestManager();
    private static final String TAG = "[MyRequestManager]";
    private static final String XML_FLOW_SERVER_URL = "FLOW_SERVER_URL";
    private static final String PATH_CUSTOM = "/event/custom";
    private static final String PATH_START = "/event/start";
    private static final String PATH_AD = "/event/ad";
    /**
     * The code for a failure before any answer, as OkHttpInfo's ret before a result.
     */
    private static final int NO_ANSWER = -999;

    public static MyRequestManager getInstance() {
        return instance;
    }

    /**
     * {"event": eventName, "data": the event's JSON, "di", "appid", "uid"}. A jsonStr that is not a
     * JSON object ends in onFailure.
     */
    public void customEvent(String eventName, String jsonStr, OkHttpInterface.CallBack callBack) {
        try {
            JSONObject json = baseJson();
            json.put("event", eventName);
            json.put("data", new JSONObject(jsonStr));
            post(PATH_CUSTOM, json.toString(), callBack);
        } catch (Throwable e) {
            callBack.onFailure(NO_ANSWER, null, "customEvent not sent: " + e);
        }
    }

    /**
     * {"type": type, "di", "appid", "uid"}; type 1 is activation, 2 a start, 3 back in the
     * foreground.
     */
    public void FlowStartEvent(int type, OkHttpInterface.CallBack callBack) {
        try {
            JSONObject json = baseJson();
            json.put("type", type);
            post(PATH_START, json.toString(), callBack);
        } catch (Throwable e) {
            callBack.onFailure(NO_ANSWER, null, "FlowStartEvent not sent: " + e);
        }
    }

    /**
     * The ad event's JSON as MyAnalytics built it, sent unchanged.
     */
    public void FlowAdEvent(String jsonStr, OkHttpInterface.CallBack callBack) {
        post(PATH_AD, jsonStr, callBack);
    }

    /**
     * The device info ("di"), the app id and the uid the game set; a missing uid is sent as "".
     */
    private JSONObject baseJson() throws Exception {
        Context context = WZSdkManager.getInstance().getInitContext();
        Object uid = WZSdkManager.getInstance().getData().get("uid");
        JSONObject json = new JSONObject();
        json.put("di", MyCommon.getFlowDeviceInfo(context));
        json.put("appid", MyCommon.getAppID(context));
        json.put("uid", uid != null ? uid.toString() : "");
        return json;
    }

    private void post(String path, String jsonStr, final OkHttpInterface.CallBack callBack) {
        String baseUrl = MyCommon.getMetaData(WZSdkManager.getInstance().getInitContext(), XML_FLOW_SERVER_URL);
        if (TextUtils.isEmpty(baseUrl)) {
            callBack.onFailure(NO_ANSWER, null, XML_FLOW_SERVER_URL + " not set");
            return;
        }
        LogUtil.d(TAG + "post " + path + " " + jsonStr);
        OkHttpClientInstance.getInstance().postJson(baseUrl + path, jsonStr, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int reqCode, Call call, Response response, Object result) {
                JSONObject answer = null;
                try {
                    answer = new JSONObject(String.valueOf(result));
                } catch (Throwable e) {
                    LogUtil.d(TAG + "answer is not JSON: " + result);
                }
                if (answer != null && answer.optInt("ret") == 1) {
                    callBack.onSuccess(reqCode, call, response, answer);
                } else {
                    callBack.onFailure(reqCode, call, "answer: " + result);
                }
            }

            @Override
            public void onFailure(int reqCode, Call call, String errorMsg) {
                callBack.onFailure(reqCode, call, errorMsg);
            }
        });
    }
}
