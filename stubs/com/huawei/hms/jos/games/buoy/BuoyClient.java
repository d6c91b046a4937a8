/* Stand-in for Huawei's floating game buoy (not served here): it only records and logs whether it
 * shows. */
package com.huawei.hms.jos.games.buoy;

import android.util.Log;

public class BuoyClient {
    private boolean showing;

    public void showFloatWindow() {
        showing = true;
        Log.i("BuoyClient", "float window shown");
    }

    public void hideFloatWindow() {
        showing = false;
        Log.i("BuoyClient", "float window hidden");
    }

    public boolean isShowing() {
        return showing;
    }
}
