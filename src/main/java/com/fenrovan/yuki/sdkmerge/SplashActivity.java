/*
 * The activity is its own ad listener. Only onAdFailed and onAdClose move on to the game; the
 * other events are only logged under the tag yuki_splash.
 */
package com.fenrovan.yuki.sdkmerge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/**
 * The game's launcher: shows the splash ad of the ads plug-in through SDKMergeManager, then opens
 * the game's activity once the ad closes or fails (at once when no plug-in has a splash ad).
 */
public class SplashActivity extends Activity implements IAdAllCallBackListener {
    private static final String TAG = "yuki_splash";
    private SDKMergeManager mgr;
    private boolean gameStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the manager that the application created; the ad request below is made from
        // onCreate, so it may be answered before onCreate returns.
        mgr = SDKMergeManager.getInstance();
        // Landscape follows the sensor between both landscape sides; any other value locks the
        // screen to portrait.
        setRequestedOrientation(mgr.getSpalshOrientation() == SDKMergeManager.ScreenOrientation.LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mgr.showSplashAd(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mgr.onResumeSplash();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mgr.onConfigurationChangedSplash(newConfig);
    }

    private void startGame() {
        // Stops a second start when both close and failure arrive. It also stays out when the
        // activity is already finishing, as when a plug-in sent it to a consent screen during
        // onCreate.
        if (gameStarted || isFinishing()) return;
        gameStarted = true;
        startActivity(new Intent(this, mgr.getGameActivityClass()));
        // Finishing removes the splash, so going back from the game does not return to it.
        finish();
    }

    @Override
    public void onAdReady() { Log.d(TAG, "onAdReady"); }

    @Override
    public void onAdFailed(String msg) {
        Log.d(TAG, "onAdFailed: " + msg);
        startGame();
    }

    @Override
    public void onAdShow() { Log.d(TAG, "onAdShow"); }

    @Override
    public void onAdClick() { Log.d(TAG, "onAdClick"); }

    @Override
    public void onAdClose() {
        Log.d(TAG, "onAdClose");
        startGame();
    }

    @Override
    public void onVideoPlayComplete() { }
}
