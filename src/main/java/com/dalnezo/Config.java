/*
 * Compile-time settings for the game shell: channel identifiers, log and feature switches, screen
 * orientation, ad position IDs, splash texts and fetch timeout, and the keys for stored settings.
 * The nested interfaces hold only constants, which are implicitly public static final.
 * YMBridgeActivity and SplashActivity read them to build their ad parameters and to read or write
 * stored values.
 */
package com.dalnezo;

import android.content.pm.ActivityInfo;

import com.dalnezo.common.internal.YmCp;

/**
 * 配置类
 */
public final class Config {

    /**
     * 联运ID
     */
    public interface UnionParam {
        /**
         * 开发者ID
         */
        String CP_ID = "YOUR_CP_ID";
        /**
         * 游戏ID
         */
        String APP_ID = "YOUR_APP_ID";
        String APP_KEY = "YOUR_APP_KEY";

        /**
         * The enum constant's name as a String. Unlike the literal fields, it is computed when the
         * interface is initialised, so it is not a compile-time constant copied into callers. The
         * literal fields are copied, so code using them must be recompiled when they change.
         */
        String GAME_CP = YmCp.YZY.name();

        /**
         * 是否开启Log
         */
        boolean ENABLE_LOG = true;

        /**
         * 是否开启归因分析
         */
        boolean ENABLE_ATTRIBUTION_ANALYTICS = true;

        /**
         * 启用内置的广告管理器
         */
        boolean ENABLE_AD_MANAGER = true;

        /**
         * 游戏屏幕方向
         */
        int SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 广告相关配置项
     */
    public interface AdsParam {

        String MEDIA_ID = "YOUR_MEDIA_ID";
        /**
         * 开屏广告位
         */
        String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
        /**
         * 视频广告位1
         */
        String VIDEO_POS_ID_1 = "YOUR_VIDEO_POS_ID_1";
        /**
         * YMBridgeActivity passes VIDEO_POS_ID_1 and then VIDEO_POS_ID_2 as the reward video
         * position list.
         */
        String VIDEO_POS_ID_2 = "YOUR_VIDEO_POS_ID_2";

        /**
         * 插屏详情广告位
         */
        String INTERSTITIAL_POS_ID = "YOUR_INTERSTITIAL_POS_ID";
        /**
         * BANNER广告位1
         */
        String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
        /**
         * Both banner IDs go into YMBridgeActivity's banner list, with BANNER_POS_ID first.
         */
        String BANNER_POS_ID_1 = "YOUR_BANNER_POS_ID_1";
        /**
         * vivo广告-沉浸式信息流模板广告
         */
        String NATIVE_FEED_BANNER_POS_ID_1 = "YOUR_NATIVE_FEED_BANNER_POS_ID_1";
        String NATIVE_FEED_BANNER_POS_ID_2 = "YOUR_NATIVE_FEED_BANNER_POS_ID_2";

        /**
         * vivo广告-信息流浮窗广告
         */
        String NATIVE_FLOATICON_POS_ID = "YOUR_NATIVE_FLOATICON_POS_ID";

        /**
         * vivo广告-信息流插屏模板广告
         */
        String NATIVE_TPL_INTERSTITIAL_POS_ID_1 = "YOUR_NATIVE_TPL_INTERSTITIAL_POS_ID_1";
        String NATIVE_TPL_INTERSTITIAL_POS_ID_2 = "YOUR_NATIVE_TPL_INTERSTITIAL_POS_ID_2";


        /**
         * vivo广告-信息流插屏广告
         */
        String NATIVE_FEED_INTERSTITIAL_POS_ID_1 = "";
        String NATIVE_FEED_INTERSTITIAL_POS_ID_2 = "";

        /**
         * vivo广告-视频插屏广告
         */
        String VIDEO_INTERSTITIAL_POS_ID_1 = "YOUR_VIDEO_INTERSTITIAL_POS_ID_1";
        /**
         * Both IDs, in order, form the interstitial video list handed to the bridge config.
         */
        String VIDEO_INTERSTITIAL_POS_ID_2 = "YOUR_VIDEO_INTERSTITIAL_POS_ID_2";

    }

    /**
     * 默认配置值
     */
    public interface DefaultConfigValue {
        /**
         * 应用标题
         */
        String APP_TITLE = "迷你农场";

        /**
         * 应用描述
         */
        String APP_DESC = "经营农场";

        /**
         * 开屏广告拉取超时时间（毫秒）
         */
        int SPLASH_AD_TIME = 3500;
    }

    /**
     * Keys into SettingSp. SplashActivity reads PRIVACY_POLICY_AGREE with a default of false, so a
     * missing entry counts as not agreed. It writes SPLASH_CLOSE_TIME_MILLIS just before it
     * leaves.
     */
    public interface ConfigureKey {
        /**
         * 隐私协议是否同意
         */
        String PRIVACY_POLICY_AGREE = "privacy_policy_agree";

        /**
         * SplashActivity关闭的毫秒时间戳
         */
        String SPLASH_CLOSE_TIME_MILLIS = "splash_close_time_millis";
    }
}
