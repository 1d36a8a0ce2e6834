/*
 * Holds one full-screen video ad from the mediation SDK with its load result, shown flag, message
 * and last playback event code. It is a plain data holder in which every setter overwrites its
 * field without a check. Keeping state and videoState consistent with each other is left to the
 * code that receives the SDK callbacks.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;

import java.io.Serializable;

public class MyFullVideoAd implements Serializable {
    TTFullVideoAd fullVideoAd;
    String uniId = "";
    /**0 默认
     * 1加载成功
     * 2加载失败
     */
    int state = 0;
    /**
     * Starts false and is never set by this class itself, so a newly built holder always reads as
     * not yet shown.
     */
    boolean showed = false;
    String msg = "";
    /**0 默认
     * 1 on onInterstitialShow 开始播放视频  5
     * 2 onInterstitialClicked 点击广告跳转 8
     * 3 onInterstitialDismiss 广告关闭 6
     * 4 onInterstitialSkip 点击跳过广告  4
     * 5 onAdLoadComplete 完全加载完成
     * 6 onInterstitialSkippedVideo 点击跳过视频
     */
    int videoState = 0;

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

    public TTFullVideoAd getFullVideoAd() {
        return fullVideoAd;
    }

    public void setFullVideoAd(TTFullVideoAd fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }
}
