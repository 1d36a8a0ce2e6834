package com.fenvevan.flowsdk.api;

import okhttp3.Call;
import okhttp3.Response;

public interface OkHttpInterface {

    /**
     * The result of one request made through OkHttpClientInstance. reqCode is the HTTP status, or
     * -999 (OkHttpInfo's ret before a result) when no answer came. Both are called on okhttp's
     * thread, not the main thread.
     */
    interface CallBack {
        /**
         * result is what the request asked for: a Bitmap for an image, the body text otherwise.
         */
        void onSuccess(int reqCode, Call call, Response response, Object result);

        void onFailure(int reqCode, Call call, String errorMsg);
    }
}
