/* Stand-in for Huawei Mobile Services' base SDK (not served here): it keeps the application that
 * the HMS clients work for. */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
