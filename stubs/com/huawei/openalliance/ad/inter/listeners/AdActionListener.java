/* Stand-in for Huawei's ads SDK (not served here): what the player sees and taps of a splash ad. */
package com.huawei.openalliance.ad.inter.listeners;

public interface AdActionListener {
    void onAdShowed();

    void onAdClick();
}
