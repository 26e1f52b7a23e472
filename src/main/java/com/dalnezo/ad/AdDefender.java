/*
 * Marks the device as an invalid ad user by running a chain of environment checks on a background
 * thread. init stores the context in a static field and starts one detection pass. The pass stops
 * at the first check that fires, in the order root, emulator, proxy, the isOpenGoogle probe, then
 * isSupportXuexi. It then clears the shared validUser flag and reports a named counter event.
 * isValidUser reads that flag, which keeps its default of true until a check fires. The public
 * checks delegate to SDKUtils or HttpUtils with the stored context, so init must run before them.
 */
package com.dalnezo.ad;

import android.content.Context;

import com.dalnezo.common.utils.AppTrack;
import com.dalnezo.common.utils.HttpUtils;
import com.dalnezo.common.utils.IOpenUrlListener;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;

/**
 * 广告反作弊
 */
public class AdDefender {
    /**
     * Holds whatever the isOpenGoogle callbacks last set; it starts false.
     */
    private boolean openGoogle = false;
    private static final AdDefender instance = new AdDefender();
    private static Context appContext;
    /**
     * Volatile because the detection thread writes it while callers read it from other threads; it
     * defaults to true, so the device counts as valid until a check fires.
     */
    private static volatile boolean validUser = true;

    private AdDefender() {
    }

    private void startDetection() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first positive check wins: a rooted emulator is counted under root_count
                // only, and the later checks never run in that pass.
                if (isRoot()) {
                    validUser = false;
                    AppTrack.reportUMEvent(appContext, "event_defender", "root_count");
                } else if (isEmulator()) {
                    validUser = false;
                    AppTrack.reportUMEvent(appContext, "event_defender", "emulator_count");
                } else if (isProxy()) {
                    validUser = false;
                    AppTrack.reportUMEvent(appContext, "event_defender", "proxy_count");
                } else if (isOpenGoogle()) {
                    validUser = false;
                    AppTrack.reportUMEvent(appContext, "event_defender", "vpn_count");
                } else if (isSupportXuexi()) {
                    validUser = false;
                    AppTrack.reportUMEvent(appContext, "event_defender", "xx_count");
                } else {
                    validUser = true;
                }
            }
        }).start();
    }

    public static AdDefender getInstance() {
        return instance;
    }

    public boolean hasSimCard() {
        return SDKUtils.hasSimCard(appContext);
    }

    /**
     * The context is kept statically and read by every check; the enableDefender value is only
     * logged here, and detection starts either way.
     */
    public void init(Context context) {
        appContext = context;
        LogUtil.i("C7SDK@AdDefender", "init enable=" + AdManager.getInstance().enableDefender());
        startDetection();
    }

    /**
     * 开发者模式检测
     */
    public boolean isDevMode() {
        return SDKUtils.isDevMode(appContext);
    }

    /**
     * 检测是否存在模拟器
     */
    public boolean isEmulator() {
        return SDKUtils.isEmulator(appContext);
    }

    public boolean isOpenGoogle() {
        HttpUtils.isOpenGoogle(appContext, new IOpenUrlListener() {
            @Override
            public void onError() {
                openGoogle = false;
            }

            @Override
            public void onSuccess() {
                openGoogle = true;
            }
        });
        return openGoogle;
    }

    /**
     * 检测是否存在代理
     */
    public boolean isProxy() {
        return SDKUtils.isProxy(appContext);
    }

    /**
     * 检测是否存在Root
     */
    public boolean isRoot() {
        return SDKUtils.isRoot();
    }

    public boolean isSupportWechat() {
        return SDKUtils.isSupportWechat(appContext);
    }

    public boolean isSupportXuexi() {
        return SDKUtils.isSupportXuexi(appContext);
    }

    public boolean isValidUser() {
        return validUser;
    }
}
