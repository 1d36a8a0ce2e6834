package com.fenvevan.flowsdk.api;

import org.json.JSONObject;

/**
 * Receives every asynchronous result: a code (see SDKParams) and a JSON payload.
 */
public interface WSDKCallback {
    void onFinished(int code, JSONObject jsonObject);
}
