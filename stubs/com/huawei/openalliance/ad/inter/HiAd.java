/* Stand-in for Huawei's ads SDK (not served here): the SDK's switches for the app. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

public class HiAd {
    private static HiAd instance;
    private final Context app;
    private boolean userInfoEnabled = true;

    private HiAd(Context app) {
        this.app = app;
    }

    public static synchronized HiAd getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new HiAd(app);
        return instance;
    }

    /** Whether the SDK may use the player's information (personalised ads). */
    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
    }

    public boolean isUserInfoEnabled() {
        return userInfoEnabled;
    }

    public void initLog(boolean enable, int level) {
        if (enable) Log.println(level, "HiAd", "log initialised");
    }
}
