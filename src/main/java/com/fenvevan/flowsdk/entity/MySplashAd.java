/*
 * Holds one splash ad from the mediation SDK with its load result, shown flag, message, last event
 * code, a key string and a code id. It is the only holder that has codeId, which it keeps beside
 * uniId as a separate string. The plain accessors overwrite each field without checks, so the
 * splashState codes, which run from 0 to 10, stay valid only if the callers that set them keep
 * them so.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.splash.TTSplashAd;

import java.io.Serializable;

public class MySplashAd implements Serializable {
    TTSplashAd myTTSplashAd;
    String uniId = "";
    /**
     * Empty by default, so an unset code id reads as an empty string and not as null, unless a
     * caller passes null to the setter.
     */
    String codeId = "";
    /**0 默认
     * 1加载成功
     * 2加载失败
     */
    int state = 0;
    boolean showed = false;
    String msg = "";
    /**0 默认
     * 1 onSplashAdShow 开屏广告出现
     * 2 onSplashAdClick 开屏广告点击
     * 3 onSplashZoomOutClick 开屏广告点击的同时 放大或缩小
     * 4 onSplashSkipClick 点击开屏广告跳过按钮
     * 5 onSplashAdComplete 开屏广告倒计时结束
     * 6 onAdLoadTimeout 开屏超时未加载
     * 7 onAdLeftApplication 开屏广告点击跳出 及 点击下载类广告
     * 8 onAdOpenOverlay 点开全屏视频时
     * 9 onAdCloseOverlay 全屏视频返回时
     * 10 onSplashAdClose 开屏广告关闭
     */
    int splashState = 0;
    String key = "";

    public String getUniId() {
        return uniId;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public TTSplashAd getMyTTSplashAd() {
        return myTTSplashAd;
    }

    public void setMyTTSplashAd(TTSplashAd myTTSplashAd) {
        this.myTTSplashAd = myTTSplashAd;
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

    public int getSplashState() {
        return splashState;
    }

    public void setSplashState(int splashState) {
        this.splashState = splashState;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }
}
