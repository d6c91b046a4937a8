/* Stand-in for Huawei's JOS SDK (not served here): its init has no work to do here. */
package com.huawei.hms.jos;

import android.util.Log;

public class JosAppsClient {
    public void init() {
        Log.i("JosApps", "init");
    }
}
