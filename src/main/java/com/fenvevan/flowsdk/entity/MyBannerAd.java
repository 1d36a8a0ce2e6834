/*
 * Holds one banner ad from the mediation SDK with the bookkeeping kept about it: the load result,
 * whether it was shown, a message and the code of the last ad event. It has no logic of its own.
 * Whoever loads or shows the ad writes these fields through the setters, and state and bannerState
 * are updated independently.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.banner.TTBannerViewAd;

import java.io.Serializable;

public class MyBannerAd implements Serializable {
    TTBannerViewAd mTTBannerViewAd;
    /**
     * Starts as an empty string rather than null, as msg does, so a read before any setter call
     * never yields null.
     */
    String uniId = "";
    /**0 默认
     * 1加载成功
     * 2加载失败
     */
    int state = 0;
    boolean showed = false;
    String msg = "";
    /**0 默认
     * 1 onAdLoaded
     * -1 onError
     * 2 onAdShow
     * 3 onAdClick
     * 4 onAdClose
     * 5 onAdLeftApplication
     * 6 onAdOpenOverlay
     * 7 onAdCloseOverlay
     * 8 onRenderSuccess
     * 9 onRenderFail
     */
    int bannerState = 0;

    public TTBannerViewAd getmTTBannerViewAd() {
        return mTTBannerViewAd;
    }

    public void setmTTBannerViewAd(TTBannerViewAd mTTBannerViewAd) {
        this.mTTBannerViewAd = mTTBannerViewAd;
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

    public int getBannerState() {
        return bannerState;
    }

    public void setBannerState(int bannerState) {
        this.bannerState = bannerState;
    }
}
