/* Stand-in for Huawei's ads SDK (not served here): splash ad load and dismissal. */
package com.huawei.openalliance.ad.inter.listeners;

public interface AdListener {
    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();

    void onAdDismissed();
}
