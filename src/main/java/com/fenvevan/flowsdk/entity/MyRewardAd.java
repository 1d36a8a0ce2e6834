/*
 * Holds one rewarded video ad from the mediation SDK with its load result, shown flag, message,
 * last event code and a key string. Its fields and event codes match the interstitial holder one
 * for one, apart from the wrapped ad type. Code that handles both can therefore treat their codes
 * alike.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.reward.TTRewardAd;

import java.io.Serializable;

public class MyRewardAd implements Serializable {
    TTRewardAd rewardAd;
    String uniId = "";
    /**0 默认
     * 1加载成功
     * 2加载失败
     */
    int state = 0;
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
     * Starts empty and is only stored and returned; it is never checked or derived here.
     */
    String key = "";

    public String getUniId() {
        return uniId;
    }

    public void setUniId(String uniId) {
        this.uniId = uniId;
    }

    public TTRewardAd getRewardAd() {
        return rewardAd;
    }

    public void setRewardAd(TTRewardAd rewardAd) {
        this.rewardAd = rewardAd;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
