/* Stand-in for Huawei's ads SDK (not served here): the course of a reward video. */
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
    void onAdShown();

    void onAdClicked();

    void onRewarded();

    void onAdError(int errorCode, int extra);

    void onAdClosed();

    void onAdCompleted();
}
