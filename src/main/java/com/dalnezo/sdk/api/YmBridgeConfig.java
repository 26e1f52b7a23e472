/*
 * Gathers ad slot ids, layout numbers, load mode, float menu settings and the ad event listener in
 * one object. Builder creates a single YmBridgeConfig up front, and each setter writes straight
 * into it and returns the builder for chaining. build hands out that same instance, so one builder
 * never yields independent copies, and setters called after build still change the returned
 * config. Getters return the stored references as they are, lists included.
 */
package com.dalnezo.sdk.api;

import com.dalnezo.ad.IAdListener;
import com.dalnezo.ad.YmSplashAdParam;

import java.util.List;

/**
 * Ad slots and callbacks YmBridgeApi runs on, built through Builder. Values never set read null
 * (lists, ids, load mode, float menu) or 0.
 */
public class YmBridgeConfig {
    private YmSplashAdParam splashAdParam;
    /**
     * Fields that are lists hold several slot ids of one ad kind; the String fields hold a single
     * slot id.
     */
    private List<String> bannerPosIds;
    /**
     * Stored as given, with no range check; it reads 0 when never set.
     */
    private int bannerPosition;
    private String interstitialPosId;
    private List<String> interstitialVideoPosIds;
    private List<String> rewardVideoPosIds;
    private List<String> nativeBannerTplPosIds;
    private List<String> nativeBannerFeePosIds;
    private List<String> nativeInterstitialTplPosIds;
    private List<String> nativeInterstitialTplSingleImgPosIds;
    private int nativeInterstitialTplPosition;
    private List<String> nativeInterstitialFeePosIds;
    private String nativeIconPosId;
    /**
     * Icon offsets read 0 when never set.
     */
    private int nativeIconOffsetX;
    private int nativeIconOffsetY;
    private String loadMode;
    private FloatMenuConfig floatMenuConfig;
    private IAdListener adCallbackListener;

    /**
     * Float menu switch and its distance from the top; a margin of 0 or less uses the default.
     */
    public static class FloatMenuConfig {
        /**
         * A fresh instance has enableFloatMenu false and marginTop 0.0f, so the menu is off and
         * would use the default margin.
         */
        public boolean enableFloatMenu;
        public float marginTop;
    }

    public YmSplashAdParam getSplashAdParam() {
        return splashAdParam;
    }

    /**
     * Returns the caller's own list, not a copy, so later changes to that list show up here too.
     */
    public List<String> getBannerPosIds() {
        return bannerPosIds;
    }

    public int getBannerPosition() {
        return bannerPosition;
    }

    public String getInterstitialPosId() {
        return interstitialPosId;
    }

    public List<String> getInterstitialVideoPosIds() {
        return interstitialVideoPosIds;
    }

    public List<String> getRewardVideoPosIds() {
        return rewardVideoPosIds;
    }

    public List<String> getNativeBannerTplPosIds() {
        return nativeBannerTplPosIds;
    }

    public List<String> getNativeBannerFeePosIds() {
        return nativeBannerFeePosIds;
    }

    public List<String> getNativeInterstitialTplPosIds() {
        return nativeInterstitialTplPosIds;
    }

    public List<String> getNativeInterstitialTplSingleImgPosIds() {
        return nativeInterstitialTplSingleImgPosIds;
    }

    public int getNativeInterstitialTplPosition() {
        return nativeInterstitialTplPosition;
    }

    public List<String> getNativeInterstitialFeePosIds() {
        return nativeInterstitialFeePosIds;
    }

    public String getNativeIconPosId() {
        return nativeIconPosId;
    }

    public int getNativeIconOffsetX() {
        return nativeIconOffsetX;
    }

    public int getNativeIconOffsetY() {
        return nativeIconOffsetY;
    }

    /**
     * "RANDOM" or "SEQUENCE"; callers read empty as "RANDOM".
     */
    public String getLoadMode() {
        return loadMode;
    }

    public FloatMenuConfig getFloatMenuConfig() {
        return floatMenuConfig;
    }

    public IAdListener getAdCallbackListener() {
        return adCallbackListener;
    }

    /**
     * Builder has no setter for loadMode, floatMenuConfig, nativeInterstitialTplSingleImgPosIds or
     * nativeInterstitialTplPosition, so a config built this way keeps null or 0 for them.
     */
    public static class Builder {
        /**
         * Exactly one config per builder, created when the builder is; every setter below writes
         * into it.
         */
        private final YmBridgeConfig config = new YmBridgeConfig();

        public Builder setSplashAdParam(YmSplashAdParam splashAdParam) {
            config.splashAdParam = splashAdParam;
            return this;
        }

        /**
         * The list reference is stored as is. Passing null, or never calling this, leaves the
         * getter returning null rather than an empty list.
         */
        public Builder setBannerPosIds(List<String> bannerPosIds) {
            config.bannerPosIds = bannerPosIds;
            return this;
        }

        public Builder setBannerPosition(int bannerPosition) {
            config.bannerPosition = bannerPosition;
            return this;
        }

        /**
         * A single id rather than a list, unlike the video and native interstitial slots.
         */
        public Builder setInterstitialPosId(String interstitialPosId) {
            config.interstitialPosId = interstitialPosId;
            return this;
        }

        public Builder setInterstitialVideoPosIds(List<String> interstitialVideoPosIds) {
            config.interstitialVideoPosIds = interstitialVideoPosIds;
            return this;
        }

        public Builder setRewardVideoPosIds(List<String> rewardVideoPosIds) {
            config.rewardVideoPosIds = rewardVideoPosIds;
            return this;
        }

        public Builder setNativeIconPosId(String nativeIconPosId) {
            config.nativeIconPosId = nativeIconPosId;
            return this;
        }

        public Builder setNativeIconOffsetX(int nativeIconOffsetX) {
            config.nativeIconOffsetX = nativeIconOffsetX;
            return this;
        }

        public Builder setNativeIconOffsetY(int nativeIconOffsetY) {
            config.nativeIconOffsetY = nativeIconOffsetY;
            return this;
        }

        public Builder setNativeBannerTplPosIds(List<String> nativeBannerTplPosIds) {
            config.nativeBannerTplPosIds = nativeBannerTplPosIds;
            return this;
        }

        public Builder setNativeBannerFeePosIds(List<String> nativeBannerFeePosIds) {
            config.nativeBannerFeePosIds = nativeBannerFeePosIds;
            return this;
        }

        public Builder setNativeInterstitialTplPosIds(List<String> nativeInterstitialTplPosIds) {
            config.nativeInterstitialTplPosIds = nativeInterstitialTplPosIds;
            return this;
        }

        public Builder setNativeInterstitialFeePosIds(List<String> nativeInterstitialFeePosIds) {
            config.nativeInterstitialFeePosIds = nativeInterstitialFeePosIds;
            return this;
        }

        /**
         * Stored even when null; nothing here checks the listener.
         */
        public Builder setAdCallbackListener(IAdListener adCallbackListener) {
            config.adCallbackListener = adCallbackListener;
            return this;
        }

        public YmBridgeConfig build() {
            // No validation and no copy: unset list fields come back null, not empty.
            return config;
        }
    }
}
