/*
 * The base of every plug-in. The manager keeps the plug-ins in registration order and calls each
 * hook on all of them in that order.
 */
package com.fenrovan.yuki.sdkmerge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * A plug-in of the SDK-merge framework. SDKMergeManager sets sdkMergeManager, calls postInjectMgr
 * and then forwards the game's lifecycle to it; each hook does nothing unless overridden.
 */
public abstract class BaseTool {
    /**
     * Null until SDKMergeManager.register sets it; subclasses read the build config through it.
     */
    protected SDKMergeManager sdkMergeManager;

    /** Called once sdkMergeManager is set, before any lifecycle call. */
    public abstract void postInjectMgr();

    public void onCreateApplication(Application app) { }
    public void onCreateActivity(Activity activity) { }
    public void onStart() { }
    public void onRestart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroy() { }
    public void onNewIntent(Intent intent) { }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    /** Returns true when the plug-in consumed the back press. */
    public boolean onBackPressed() { return false; }
}
