/* Stand-in for Huawei's ads SDK (not served here): splash settings; a slot that names an id has an
 * ad. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

public class HiAdSplash {
    private static HiAdSplash instance;
    private final Context app;
    private int sloganDefTime = 2000;

    private HiAdSplash(Context app) {
        this.app = app;
    }

    public static synchronized HiAdSplash getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) instance = new HiAdSplash(app);
        return instance;
    }

    /** How long (ms) a splash ad shows before it is dismissed. */
    public void setSloganDefTime(int millis) {
        sloganDefTime = millis;
    }

    public int getSloganDefTime() {
        return sloganDefTime;
    }

    public boolean isAvailable(AdSlotParam param) {
        return hasId(param);
    }

    public static boolean hasId(AdSlotParam param) {
        return param != null && !param.getAdIds().isEmpty() && !param.getAdIds().get(0).isEmpty();
    }
}
