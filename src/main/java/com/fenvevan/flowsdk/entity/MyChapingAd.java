/*
 * Holds one interstitial ad from the mediation SDK with its load result, shown flag, message, last
 * event code and a key string. Only getters and setters are present. The numeric codes mean
 * something only by the convention written beside each field, and nothing here stops an
 * out-of-range value.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.interstitial.TTInterstitialAd;

import java.io.Serializable;

public class MyChapingAd implements Serializable {
    TTInterstitialAd myInterstitialAd;
    String uniId = "";
    /**0 默认
     * 1加载成功
     * 2加载失败
     */
    int state = 0;
    /**
     * Independent of state: a loaded ad (state 1) keeps showed false until some caller sets it.
     */
    boolean showed = false;
    String msg = "";
    /**0 默认
     * 1 onAdOpened 广告打开
     * 2 onAdClosed 广告关闭
     * 3 onAdEVent 广告事件
     * 4 onRewardVerify 广告奖励认证
     */
    int videoState = 0;
    /**
     * Defaults to an empty string and is stored as given; nothing here checks it.
     */
    String key = "";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public TTInterstitialAd getMyInterstitialAd() {
        return myInterstitialAd;
    }

    public void setMyInterstitialAd(TTInterstitialAd myInterstitialAd) {
        this.myInterstitialAd = myInterstitialAd;
    }
}
