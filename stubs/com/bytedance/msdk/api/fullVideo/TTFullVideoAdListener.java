/*
 * Stand-in for the GroMore mediation SDK interface TTFullVideoAdListener: a plain ad stand-in with
 * no network. A full-screen video's events. The stand-in reports onVideoError only for a show on a
 * finishing activity.
 */
package com.bytedance.msdk.api.fullVideo;

public interface TTFullVideoAdListener {
    void onFullVideoAdShow();

    void onFullVideoAdClick();

    void onFullVideoAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();
}
