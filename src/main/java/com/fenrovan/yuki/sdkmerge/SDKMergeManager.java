/*
 * Keeps the plug-ins in a list in registration order. Lifecycle calls go to every plug-in in that
 * order, payments go to the first BaseSDK, and each kind of ad goes to the first BaseADS whose
 * has-check passes. Nothing is cached; the filtered lists are rebuilt on every call. The
 * constructor publishes itself as the static instance that the activities fetch, so it must run
 * before any activity, and a plug-in must be registered before the lifecycle calls it should see.
 */
package com.fenrovan.yuki.sdkmerge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The game's side of the SDK merge. The game creates it with its build-config values, registers
 * the plug-ins and forwards its lifecycle; the manager hands that on to every plug-in and routes
 * payments to the channel plug-in and ads to an ads plug-in that has that kind of ad.
 */
public class SDKMergeManager {
    public enum ScreenOrientation { PORTRAIT, LANDSCAPE }

    /**
     * Overwritten by each constructor, so the last manager built wins and older ones can no longer
     * be reached through getInstance.
     */
    private static SDKMergeManager instance;

    private final Map<String, ?> buildConfig;
    private final Class<? extends Activity> gameActivityClass;
    private final ScreenOrientation orientation;
    /**
     * Starts equal to the game's orientation; a plug-in may change it before SplashActivity reads
     * it in onCreate.
     */
    private ScreenOrientation splashOrientation;
    private final List<BaseTool> plugins = new ArrayList<>();

    /**
     * @param buildConfig the game's build-config values, by key
     * @param gameActivityClass the activity that the splash launcher opens
     * @param orientation the game's screen orientation
     */
    public SDKMergeManager(Map<String, ?> buildConfig, Class<? extends Activity> gameActivityClass,
                           ScreenOrientation orientation) {
        this.buildConfig = buildConfig;
        this.gameActivityClass = gameActivityClass;
        this.orientation = orientation;
        this.splashOrientation = orientation;
        instance = this;
    }

    /** The manager the game created last. */
    public static SDKMergeManager getInstance() {
        return instance;
    }

    public Object getBuildConfig(String key) {
        // Returns whatever the map gives for a missing key; the example's HashMap gives null.
        return buildConfig.get(key);
    }

    public void register(BaseTool plugin) {
        // The manager is set before postInjectMgr, so that hook can already use it. Registering
        // the same plug-in twice lists it twice, and every call then reaches it twice.
        plugin.sdkMergeManager = this;
        plugin.postInjectMgr();
        plugins.add(plugin);
    }

    public ScreenOrientation getOrientation() {
        return orientation;
    }

    public void setSpalshOrientation(ScreenOrientation splashOrientation) {
        this.splashOrientation = splashOrientation;
    }

    public ScreenOrientation getSpalshOrientation() {
        return splashOrientation;
    }

    public Class<? extends Activity> getGameActivityClass() {
        return gameActivityClass;
    }

    // ---- lifecycle, handed to every plug-in ----
    public void onCreateApplication(Application app) {
        for (BaseTool p : plugins) p.onCreateApplication(app);
    }

    /** Also starts preloading video on each ads plug-in that asks for it. */
    public void onCreateActivity(Activity activity) {
        for (BaseTool p : plugins) p.onCreateActivity(activity);
        // Preloading starts only after every plug-in has seen the activity in onCreateActivity.
        for (BaseADS ads : ads()) {
            if (ads.needPreloadVideo()) ads.preloadVideo();
        }
    }

    public void onStart() {
        for (BaseTool p : plugins) p.onStart();
    }

    public void onRestart() {
        for (BaseTool p : plugins) p.onRestart();
    }

    public void onResume() {
        for (BaseTool p : plugins) p.onResume();
    }

    public void onPause() {
        for (BaseTool p : plugins) p.onPause();
    }

    public void onStop() {
        for (BaseTool p : plugins) p.onStop();
    }

    public void onDestroy() {
        for (BaseTool p : plugins) p.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (BaseTool p : plugins) p.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseTool p : plugins) p.onActivityResult(requestCode, resultCode, data);
    }

    /** True when a plug-in consumed the back press. */
    public boolean onBackPressed() {
        boolean consumed = false;
        // Because |= does not short-circuit, every plug-in sees the press even after one consumed
        // it; the result is true if any returned true.
        for (BaseTool p : plugins) consumed |= p.onBackPressed();
        return consumed;
    }

    // ---- channel ----
    private BaseSDK sdk() {
        for (BaseTool p : plugins) {
            if (p instanceof BaseSDK) return (BaseSDK) p;
        }
        // pay, doQuery and exitGame all fail with this exception when no channel plug-in is
        // registered.
        throw new IllegalStateException("no channel plug-in registered");
    }

    public void pay(int productID, float price, String name, IPaySuccessInterface callback) {
        sdk().pay(productID, price, name, callback);
    }

    public void doQuery(IPaySuccessInterface callback) {
        sdk().doQuery(callback);
    }

    public void exitGame(IExitInterface exit) {
        sdk().exitGame(exit);
    }

    // ---- ads ----
    private List<BaseADS> ads() {
        // Builds a new list on every call, in registration order.
        List<BaseADS> result = new ArrayList<>();
        for (BaseTool p : plugins) {
            if (p instanceof BaseADS) result.add((BaseADS) p);
        }
        return result;
    }

    /** The first ads plug-in that has the kind of ad, or null. */
    private BaseADS adsWith(Predicate<BaseADS> has) {
        // With two ads plug-ins where only the second has a splash ad, the second one is returned.
        for (BaseADS ads : ads()) if (has.test(ads)) return ads;
        return null;
    }

    /** Fails the callback at once when no ads plug-in has a splash ad. */
    public void showSplashAd(Activity target, IAdAllCallBackListener callback) {
        BaseADS ads = adsWith(BaseADS::hasSplashAd);
        // With no match, the callback hears onAdFailed before this method returns.
        if (ads == null) callback.onAdFailed("no splash ad");
        else ads.showSplashAd(target, callback);
    }

    public void showInsertAd(Activity target, IAdAllCallBackListener callback) {
        BaseADS ads = adsWith(BaseADS::hasInertAd);
        if (ads == null) callback.onAdFailed("no interstitial ad");
        else ads.showInsertAd(target, callback);
    }

    public void showVideoAd(Activity target, IAdAllCallBackListener callback) {
        BaseADS ads = adsWith(BaseADS::hasVideoAd);
        if (ads == null) callback.onAdFailed("no video ad");
        else ads.showVideoAd(target, callback);
    }

    public boolean videoHasLoaded() {
        // True when any plug-in that has video ads reports a loaded video.
        return adsWith(ads -> ads.hasVideoAd() && ads.videoHasLoaded()) != null;
    }

    public void registVideoAdsState(IRewardAdsChanged listener) {
        // The same listener is registered with every plug-in that has video ads, so it may hear
        // state changes from each of them.
        for (BaseADS ads : ads()) if (ads.hasVideoAd()) ads.registVideoAdsState(listener);
    }

    public void onResumeSplash() {
        // Forwarded to every ads plug-in, with no has-check.
        for (BaseADS ads : ads()) ads.onResumeSplash();
    }

    public void onConfigurationChangedSplash(Configuration newConfig) {
        for (BaseADS ads : ads()) ads.onConfigurationChangedSplash(newConfig);
    }
}
