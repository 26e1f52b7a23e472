/*
 * Passes the start-up settings from Config to the SDK once per process, when the application
 * object is created. Everything the SDK reads from YmInitParam is therefore set before any
 * activity runs.
 */
package com.dalnezo.activity;

import android.app.Application;

import com.dalnezo.Config;
import com.dalnezo.common.internal.YmInitParam;
import com.dalnezo.sdk.api.YmSdkApi;

/**
 * The app's Application: hands the ids and switches in Config to the SDK before any screen starts.
 */
public class YmApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Pay and server switches are not set here, so they keep the Builder's default of false.
        YmSdkApi.initApplication(this, new YmInitParam.Builder()
                .setScreenOrientation(Config.UnionParam.SCREEN_ORIENTATION)
                .setEnableLog(Config.UnionParam.ENABLE_LOG)
                .setGameCp(Config.UnionParam.GAME_CP)
                .setAppId(Config.UnionParam.APP_ID)
                .setAppKey(Config.UnionParam.APP_KEY)
                .setMediaId(Config.AdsParam.MEDIA_ID)
                .build());
    }
}
