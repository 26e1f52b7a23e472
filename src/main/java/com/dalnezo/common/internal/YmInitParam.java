/*
 * Only the nested Builder writes these fields; it fills one object and build() returns that
 * object, while the getters only read. Because build() always returns the same object, a Builder
 * used again after build() changes the param already handed out.
 */
package com.dalnezo.common.internal;

/**
 * Start-up parameters handed to YmSdkApi.initApplication. Built with {@link Builder}; unset
 * booleans are false, unset ids null and the orientation 1 (portrait).
 */
public class YmInitParam {
    /**
     * Stays 1 unless setScreenOrientation is called.
     */
    private int screenOrientation = 1;
    private boolean enableLog;
    private boolean enablePay;
    private boolean enableServerPay;
    private boolean enableServerLogin;
    /**
     * gameCp, appId, appKey and mediaId stay null unless set; nothing here checks them.
     */
    private String gameCp;
    private String appId;
    private String appKey;
    private String mediaId;

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isEnablePay() {
        return enablePay;
    }

    public boolean isEnableServerPay() {
        return enableServerPay;
    }

    public boolean isEnableServerLogin() {
        return enableServerLogin;
    }

    public String getGameCp() {
        return gameCp;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getMediaId() {
        return mediaId;
    }

    public static class Builder {
        /**
         * Created together with the Builder, so each Builder owns exactly one param.
         */
        private final YmInitParam param = new YmInitParam();

        /**
         * Any int is accepted; no range is checked.
         */
        public Builder setScreenOrientation(int screenOrientation) {
            param.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            param.enableLog = enableLog;
            return this;
        }

        public Builder setEnablePay(boolean enablePay) {
            param.enablePay = enablePay;
            return this;
        }

        public Builder setEnableServerPay(boolean enableServerPay) {
            param.enableServerPay = enableServerPay;
            return this;
        }

        public Builder setEnableServerLogin(boolean enableServerLogin) {
            param.enableServerLogin = enableServerLogin;
            return this;
        }

        public Builder setGameCp(String gameCp) {
            param.gameCp = gameCp;
            return this;
        }

        public Builder setAppId(String appId) {
            param.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            param.appKey = appKey;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            param.mediaId = mediaId;
            return this;
        }

        /**
         * Makes no copy and checks nothing: the Builder's own object is returned, null ids
         * included.
         */
        public YmInitParam build() {
            return param;
        }
    }
}
