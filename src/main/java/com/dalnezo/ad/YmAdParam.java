/*
 * Holds the ad configuration: screen orientation, banner layout and refresh values, position ids
 * for interstitial, banner, video interstitial and reward video ads, and lists of native banner
 * and native interstitial position ids. Values are set on the nested Builder, and build() copies
 * them field by field into a new YmAdParam, which exposes only getters. Int fields left unset stay
 * 0, and ids and lists left unset stay null. The lists are stored by reference, so later changes
 * to a list passed to the builder show through the getters.
 */
package com.dalnezo.ad;

import java.util.List;

public class YmAdParam {
    
    /** 屏幕方向 */
    private int screenOrientation;
    
    /** banner 广告位置 */
    private int bannerPosition;
    
    /** banner 刷新间隔 */
    private int bannerIntervals;
    
    /** banner 宽度 */
    private int bannerWidth;
    
    /** banner 高度 */
    private int bannerHeight;
    
    /** 插屏 广告位ID */
    private String interstitialPosId;
    
    /** banner 广告位ID */
    private String bannerPosId;
    
    /** 视频插屏 广告位ID */
    private String videoInterstitialPosId;
    
    /** 激励视频 广告位ID */
    private String rewardVideoPosId;
    
    /**
     * This is the same list instance that was handed to the builder, not a copy; the same holds
     * for the native interstitial list below.
     */
    private List<String> nativeBannerAdPosIds;
    private List<String> nativeInterstitialAdPosIds;
    
    /**
     * Copies every field from the builder. Two build() calls on one builder give separate objects
     * that still share the same list instances.
     */
    public YmAdParam(Builder builder){
        this.screenOrientation = builder.screenOrientation;
        this.bannerPosition = builder.bannerPosition;
        this.bannerIntervals = builder.bannerIntervals;
        this.bannerWidth = builder.bannerWidth;
        this.bannerHeight = builder.bannerHeight;
        this.bannerPosId = builder.bannerPosId;
        this.interstitialPosId = builder.interstitialPosId;
        this.videoInterstitialPosId = builder.videoInterstitialPosId;
        this.rewardVideoPosId = builder.rewardVideoPosId;
        this.nativeBannerAdPosIds = builder.nativeBannerAdPosIds;
        this.nativeInterstitialAdPosIds = builder.nativeInterstitialAdPosIds;
    }
    
    public int getBannerHeight() {
        return bannerHeight;
    }

    
    public int getBannerIntervals() {
        return bannerIntervals;
    }

    
    public String getBannerPosId() {
        return bannerPosId;
    }

    
    public int getBannerPosition() {
        return bannerPosition;
    }

    
    public int getBannerWidth() {
        return bannerWidth;
    }

    
    public String getInterstitialPosId() {
        return interstitialPosId;
    }

    
    public List<String> getNativeBannerAdPosIds() {
        return nativeBannerAdPosIds;
    }

    
    public List<String> getNativeInterstitialAdPosIds() {
        return nativeInterstitialAdPosIds;
    }

    
    public String getRewardVideoPosId() {
        return rewardVideoPosId;
    }

    
    public int getScreenOrientation() {
        return screenOrientation;
    }

    
    public String getVideoInterstitialPosId() {
        return videoInterstitialPosId;
    }


    /**
     * A mutable staging object. Each setter returns this so that calls can be chained, and setting
     * a value twice keeps only the last one.
     */
    public static class Builder {
        
        /** 屏幕方向 */
        private int screenOrientation;
        
        /** 插屏 广告位ID */
        private String interstitialPosId;
        
        /** banner 广告位ID */
        private String bannerPosId;
        
        /** 视频插屏 广告位ID */
        private String videoInterstitialPosId;
        
        /** 激励视频 广告位ID */
        private String rewardVideoPosId;
        
        /** banner 广告位置 */
        private int bannerPosition;
        
        /** banner 刷新间隔 */
        private int bannerIntervals;
        
        /** banner 宽度 */
        private int bannerWidth;
        
        /** banner 高度 */
        private int bannerHeight;
        
        private List<String> nativeBannerAdPosIds;
        private List<String> nativeInterstitialAdPosIds;
        
        
        
        /**
         * Can be called more than once. Each call captures the builder's current values, so
         * setters called afterwards don't affect objects already built.
         */
        public YmAdParam build(){
            return new YmAdParam(this);
        }
        
        public Builder setBannerHeight(int bannerHeight) {
            this.bannerHeight = bannerHeight;
            return this;
        }

        /**
         * Stored as given with no range check, so 0 or negative values pass through unchanged; the
         * same holds for every int setter here.
         */
        public Builder setBannerIntervals(int bannerIntervals) {
            this.bannerIntervals = bannerIntervals;
            return this;
        }

        
        public Builder setBannerPosId(String bannerPosId) {
            this.bannerPosId = bannerPosId;
            return this;
        }

        
        public Builder setBannerPosition(int bannerPosition) {
            this.bannerPosition = bannerPosition;
            return this;
        }

        
        public Builder setBannerWidth(int bannerWidth) {
            this.bannerWidth = bannerWidth;
            return this;
        }

        
        public Builder setInterstitialPosId(String interstitialPosId) {
            this.interstitialPosId = interstitialPosId;
            return this;
        }
        
        
        /**
         * Keeps the reference, so a null list gives a null getter result, and later edits to the
         * list show in objects already built.
         */
        public Builder setNativeBannerAdPosIds(List<String> nativeBannerAdPosIds) {
            this.nativeBannerAdPosIds = nativeBannerAdPosIds;
            return this;
        }
        
        public Builder setNativeInterstitialAdPosIds(List<String> nativeInterstitialAdPosIds) {
            this.nativeInterstitialAdPosIds = nativeInterstitialAdPosIds;
            return this;
        }

        
        public Builder setRewardVideoPosId(String rewardVideoPosId) {
            this.rewardVideoPosId = rewardVideoPosId;
            return this;
        }

        
        public Builder setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        
        public Builder setVideoInterstitialPosId(String videoInterstitialPosId) {
            this.videoInterstitialPosId = videoInterstitialPosId;
            return this;
        }
        
        
    }
}
