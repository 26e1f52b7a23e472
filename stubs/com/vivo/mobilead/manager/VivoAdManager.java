// Stand-in for the channel ad SDK's entry point (com.vivo.mobilead.manager.VivoAdManager): it
// remembers the privacy agreement and whether init ran. init answers suceess() (posted on the main
// looper) when the config carries a media id, failed(VivoAdError) when it does not.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {

    public static final int CODE_NO_MEDIA_ID = 4003;

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private boolean agreePrivacy;
    private boolean initialized;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void setAgreePrivacyStrategy(boolean agree) {
        this.agreePrivacy = agree;
    }

    public boolean isAgreePrivacyStrategy() {
        return agreePrivacy;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Application application, VAdConfig config, final VInitCallback callback) {
        final boolean ok = config != null && !TextUtils.isEmpty(config.getMediaId());
        if (ok) initialized = true;
        if (callback == null) return;
        AdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.suceess();
                } else {
                    callback.failed(new VivoAdError(CODE_NO_MEDIA_ID, "media id is empty"));
                }
            }
        });
    }
}
