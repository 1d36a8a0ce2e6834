/*
 * Stand-in for the GroMore mediation SDK interface TTFullVideoAdLoadCallback: a plain ad stand-in
 * with no network. The answer to TTFullVideoAd.loadFullAd.
 */
package com.bytedance.msdk.api.fullVideo;

import com.bytedance.msdk.api.AdError;

public interface TTFullVideoAdLoadCallback {
    void onFullVideoLoadFail(AdError adError);

    void onFullVideoAdLoad();

    void onFullVideoCached();
}
