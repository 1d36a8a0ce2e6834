/*
 * Stand-in for the GroMore mediation SDK interface TTAdBannerListener: a plain ad stand-in with no
 * network. A banner's events: shown on a screen, tapped, closed with its 关闭 button. The stand-in
 * reports neither onAdOpened nor onAdLeftApplication.
 */
package com.bytedance.msdk.api.banner;

public interface TTAdBannerListener {
    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    void onAdClicked();

    void onAdShow();
}
