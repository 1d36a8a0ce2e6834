/*
 * Stand-in for the GroMore mediation SDK class TTAdConfig: a plain ad stand-in with no network.
 * The builder keeps the init settings that TTMediationAdSdk.initialize is given.
 */
package com.bytedance.msdk.api;

public class TTAdConfig {

    String appId;
    String appName;
    private boolean openAdnTest;
    private boolean panglePaid;
    private String publisherDid;
    private boolean openDebugLog;
    private boolean usePangleTextureView;
    private int pangleTitleBarTheme;
    private boolean allowPangleShowNotify;
    private boolean allowPangleShowPageWhenScreenLock;
    private int[] pangleDirectDownloadNetworkType;
    private boolean needPangleClearTaskReset;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder openAdnTest(boolean open) {
            config.openAdnTest = open;
            return this;
        }

        public Builder isPanglePaid(boolean paid) {
            config.panglePaid = paid;
            return this;
        }

        public Builder setPublisherDid(String publisherDid) {
            config.publisherDid = publisherDid;
            return this;
        }

        public Builder openDebugLog(boolean open) {
            config.openDebugLog = open;
            return this;
        }

        public Builder usePangleTextureView(boolean use) {
            config.usePangleTextureView = use;
            return this;
        }

        public Builder setPangleTitleBarTheme(int theme) {
            config.pangleTitleBarTheme = theme;
            return this;
        }

        public Builder allowPangleShowNotify(boolean allow) {
            config.allowPangleShowNotify = allow;
            return this;
        }

        public Builder allowPangleShowPageWhenScreenLock(boolean allow) {
            config.allowPangleShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder setPangleDirectDownloadNetworkType(int... networkTypes) {
            config.pangleDirectDownloadNetworkType = networkTypes;
            return this;
        }

        public Builder needPangleClearTaskReset() {
            config.needPangleClearTaskReset = true;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
