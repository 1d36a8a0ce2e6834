/*
 * Stand-in for the GroMore mediation SDK class GDTExtraOption: a plain ad stand-in with no
 * network. The builder keeps the GDT video settings.
 */
package com.bytedance.msdk.api;

/**
 * Every setting is kept in a private field without a getter, so none affects anything here, while
 * the real options steer how GDT video ads play.
 */
public class GDTExtraOption {

    private boolean autoPlayMuted;
    private boolean detailPageMuted;
    private boolean enableDetailPage;
    private boolean enableUserControl;
    private int maxVideoDuration;
    private int minVideoDuration;
    private int feedExpressType;
    private int autoPlayPolicy;
    private int downAppConfirmPolicy;
    private int browserType;

    public static class Builder {
        private final GDTExtraOption option = new GDTExtraOption();

        public Builder setGDTAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public Builder setGDTDetailPageMuted(boolean muted) {
            option.detailPageMuted = muted;
            return this;
        }

        public Builder setGDTEnableDetailPage(boolean enable) {
            option.enableDetailPage = enable;
            return this;
        }

        public Builder setGDTEnableUserControl(boolean enable) {
            option.enableUserControl = enable;
            return this;
        }

        public Builder setGDTMaxVideoDuration(int seconds) {
            option.maxVideoDuration = seconds;
            return this;
        }

        public Builder setGDTMinVideoDuration(int seconds) {
            option.minVideoDuration = seconds;
            return this;
        }

        public Builder setFeedExpressType(int type) {
            option.feedExpressType = type;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public Builder setDownAPPConfirmPolicy(int policy) {
            option.downAppConfirmPolicy = policy;
            return this;
        }

        public Builder setBrowserType(int type) {
            option.browserType = type;
            return this;
        }

        public GDTExtraOption build() {
            return option;
        }
    }
}
