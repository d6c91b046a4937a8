/*
 * The listener that SDKMergeManager.registVideoAdsState passes to every ads plug-in that has video
 * ads.
 */
package com.fenrovan.yuki.sdkmerge;

public interface IRewardAdsChanged {
    /** true when a video can be shown, false when it no longer can. */
    void onStateChange(boolean loaded);
}
