package com.fenvevan.flowsdk.network;

import android.graphics.BitmapFactory;

import com.fenvevan.flowsdk.api.OkHttpInterface;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.entity.OkHttpInfo;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's HTTP requests, all asynchronous on one shared okhttp client. Each request takes its
 * options from an OkHttpInfo (timeout in seconds, retries after a failed connection, headers,
 * and the type of answer: "image" gives a Bitmap, anything else the body text). The callback runs
 * on okhttp's thread. A request that can't be made (e.g. a bad URL), a failed connection after
 * the retries, an HTTP error status and an answer that can't be read all end in onFailure.
 */
public class OkHttpClientInstance {
    private static OkHttpClientInstance instance = new OkHttpClientInstance();
    private static final String TAG = "[OkHttpClientInstance]";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpClientInstance getInstance() {
        return instance;
    }

    /**
     * GETs an image; onSuccess gets its Bitmap as the Object.
     */
    public void getImage(String url, OkHttpInterface.CallBack callBack) {
        OkHttpInfo info = new OkHttpInfo();
        info.setType("image");
        request(url, null, info, callBack);
    }

    /**
     * POSTs a JSON text; onSuccess gets the answer's body text as the Object.
     */
    public void postJson(String url, String json, OkHttpInterface.CallBack callBack) {
        request(url, RequestBody.create(JSON, json), new OkHttpInfo(), callBack);
    }

    /**
     * A GET when body is null, a POST otherwise. The code handed to the callback is info's ret:
     * the HTTP status once an answer came, -999 before.
     */
    private void request(String url, RequestBody body, final OkHttpInfo info, final OkHttpInterface.CallBack callBack) {
        Call call;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (body != null) {
                builder.post(body);
            }
            if (info.getHeaderData() != null) {
                for (Map.Entry<String, Object> header : info.getHeaderData().entrySet()) {
                    builder.header(header.getKey(), String.valueOf(header.getValue()));
                }
            }
            OkHttpClient timed = client.newBuilder()
                    .connectTimeout(info.getTime(), TimeUnit.SECONDS)
                    .readTimeout(info.getTime(), TimeUnit.SECONDS)
                    .writeTimeout(info.getTime(), TimeUnit.SECONDS)
                    .build();
            call = timed.newCall(builder.build());
        } catch (Throwable e) {
            LogUtil.d(TAG + "request not made, url:" + url + ", msg:" + e);
            callBack.onFailure(info.getRet(), null, "request not made: " + e);
            return;
        }
        call.enqueue(new Callback() {
            private int retries = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retries < info.getRetryNum()) {
                    retries++;
                    LogUtil.d(TAG + "retry " + retries + " of " + url);
                    call.clone().enqueue(this);
                    return;
                }
                callBack.onFailure(info.getRet(), call, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                info.setRet(response.code());
                Object result = null;
                String error = null;
                try {
                    if (!response.isSuccessful()) {
                        error = "http " + response.code() + " " + response.message();
                    } else if ("image".equals(info.getType())) {
                        result = BitmapFactory.decodeStream(response.body().byteStream());
                        if (result == null) {
                            error = "not an image: " + url;
                        }
                    } else {
                        result = response.body().string();
                    }
                } catch (Throwable e) {
                    error = e.toString();
                } finally {
                    response.close();
                }
                // The response is closed here: callbacks take the result from obj, not its body.
                if (error == null) {
                    callBack.onSuccess(info.getRet(), call, response, result);
                } else {
                    callBack.onFailure(info.getRet(), call, error);
                }
            }
        });
    }
}
