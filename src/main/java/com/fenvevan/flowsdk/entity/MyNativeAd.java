/*
 * Holds one native ad from the mediation SDK with its load result, shown flag, message, last
 * render or interaction event code, two integer coordinates and the WSDKCallback to notify. Unlike
 * the other ad holders it keeps a callback, so whoever handles this ad's events can find the
 * listener on the same object. All fields are set and read through plain accessors with no
 * validation.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.fenvevan.flowsdk.api.WSDKCallback;

import java.io.Serializable;

public class MyNativeAd implements Serializable {
    TTNativeAd mTTAdNative;
    String uniId = "";
    /**0
     * 1 成功
     * 2 失败
     */
    int state = 0;
    boolean showed = false;
    String msg = "";
    /**
     * 1 onAdViewRenderSuccess
     * 2 onAdClicked  点击
     * 3 onAdShow 展示
     * 4 onAdViewRenderFail
     * 5 onAdViewRemoved 用户取消了广告
     * nativeState starts at 0, which is outside the listed codes and means no event has arrived
     * yet.
     */
    int nativeState = 0;
    /**
     * x and y both start at 0 and are only stored and returned; nothing here limits their range.
     */
    int x = 0;
    int y = 0;

    /**
     * Null until setCallback is called, so code that reads it must allow for null.
     */
    WSDKCallback callback;

    public WSDKCallback getCallback() {
        return callback;
    }

    public void setCallback(WSDKCallback callback) {
        this.callback = callback;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public TTNativeAd getmTTAdNative() {
        return mTTAdNative;
    }

    public void setmTTAdNative(TTNativeAd mTTAdNative) {
        this.mTTAdNative = mTTAdNative;
    }

    public String getUniId() {
        return uniId;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getNativeState() {
        return nativeState;
    }

    public void setNativeState(int nativeState) {
        this.nativeState = nativeState;
    }
}
