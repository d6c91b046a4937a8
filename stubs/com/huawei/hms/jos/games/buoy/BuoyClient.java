/* Stand-in for Huawei's floating game buoy (not served here): it only records whether it shows. */
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    private boolean showing;

    public void showFloatWindow() {
        showing = true;
    }

    public void hideFloatWindow() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
