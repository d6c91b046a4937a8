/*
 * Besides the abstract ad calls that SDKMergeManager routes by hasSplashAd, hasInertAd and
 * hasVideoAd, this class implements the permission round trip. checkAndRequestPermissions asks
 * only for the missing permissions and remembers one pending callback. onRequestPermissionsResult,
 * which the plug-in's activity has to forward, settles that callback once.
 */
package com.fenrovan.yuki.sdkmerge;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.ArrayList;

/**
 * An ads plug-in: splash, interstitial and reward-video ads, and the permissions its SDK needs.
 */
public abstract class BaseADS extends BaseTool {
    /**
     * Set through setEnabeld; only subclasses read it.
     */
    protected boolean enabeld = true;
    /**
     * Only one request is pending at a time: a second request before the answer replaces the first
     * callback and code.
     */
    private IPMCallBack pmCallBack;
    private int pmRequestCode;

    public void setEnabeld(boolean enabeld) {
        this.enabeld = enabeld;
    }

    public abstract String getName();

    public abstract boolean hasSplashAd();

    public abstract boolean hasInertAd();

    public abstract boolean hasVideoAd();

    public abstract void showSplashAd(Activity target, IAdAllCallBackListener callback);

    public abstract void showInsertAd(Activity target, IAdAllCallBackListener callback);

    public abstract void showVideoAd(Activity target, IAdAllCallBackListener callback);

    public abstract boolean needPreloadVideo();

    public abstract void preloadVideo();

    public abstract boolean videoHasLoaded();

    public abstract void registVideoAdsState(IRewardAdsChanged videoStateListener);

    /** The splash activity resumed, e.g. after the player left it through an ad click. */
    public void onResumeSplash() { }

    public void onConfigurationChangedSplash(Configuration newConfig) { }

    /** The permissions that the ad SDK cannot work without. */
    protected ArrayList<String> addMustPMList() {
        ArrayList<String> result = new ArrayList<>();
        result.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        return result;
    }

    /**
     * Checks the entries of addMustPMList, so an override changes both the check and what gets
     * requested.
     */
    private ArrayList<String> missingPermissions(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : addMustPMList()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public boolean hasNecessaryPMSGranted(Activity activity) {
        return missingPermissions(activity).isEmpty();
    }

    /**
     * Grants at once when nothing is missing; otherwise asks Android, and the answer reaches
     * callback through onRequestPermissionsResult with the same request code.
     */
    public void checkAndRequestPermissions(Activity activity, int requestCode, IPMCallBack callback) {
        ArrayList<String> missing = missingPermissions(activity);
        if (missing.isEmpty()) {
            callback.onPermissionGrant();
            return;
        }
        pmCallBack = callback;
        pmRequestCode = requestCode;
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers with another request code, and answers that arrive after the callback was used,
        // are ignored.
        if (pmCallBack == null || requestCode != pmRequestCode) {
            return;
        }
        IPMCallBack callback = pmCallBack;
        // Cleared before the callback runs, so the callback may start a new request and a repeated
        // answer does nothing.
        pmCallBack = null;
        for (int i = 0; i < permissions.length; i++) {
            // A result array shorter than the permissions counts as a denial. Only the first
            // refused permission is reported: for permissions [COARSE] and results [DENIED],
            // PermissionDenied(COARSE) is the only call.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.PermissionDenied(permissions[i]);
                return;
            }
        }
        // Also reached when both arrays are empty.
        callback.onPermissionGrant();
    }
}
