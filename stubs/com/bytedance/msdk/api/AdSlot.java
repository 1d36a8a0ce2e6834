/*
 * Stand-in for the GroMore mediation SDK class AdSlot: a plain ad stand-in with no network. The
 * builder keeps the request settings; the stand-in ads read the image size and ad count.
 */
package com.bytedance.msdk.api;

import android.widget.FrameLayout;

public class AdSlot {

    private int imageWidth;
    private int imageHeight;
    private int adCount = 1;
    private int adStyleType;
    private int bannerSize;
    private int orientation;
    private int rewardAmount;
    private String userId;
    private String mediaExtra;
    private TTVideoOption videoOption;
    private FrameLayout.LayoutParams gdtNativeAdLogoParams;

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setImageAdSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            slot.adStyleType = adStyleType;
            return this;
        }

        public Builder setBannerSize(int bannerSize) {
            slot.bannerSize = bannerSize;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption videoOption) {
            slot.videoOption = videoOption;
            return this;
        }

        public Builder setGdtNativeAdLogoParams(FrameLayout.LayoutParams params) {
            slot.gdtNativeAdLogoParams = params;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
