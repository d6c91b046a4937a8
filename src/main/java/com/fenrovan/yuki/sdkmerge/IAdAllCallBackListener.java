/*
 * Receives the events of one ad; SplashActivity opens the game on onAdFailed or onAdClose.
 */
package com.fenrovan.yuki.sdkmerge;

public interface IAdAllCallBackListener {
    void onAdReady();

    void onAdFailed(String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    /** The player earned the reward of a video ad. */
    void onVideoPlayComplete();
}
