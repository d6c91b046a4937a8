/*
 * Forwards each lifecycle callback of the game's activity to the manager, which passes it to every
 * plug-in. On the way in, the framework's callback runs first; on pause, stop and destroy, the
 * plug-ins go first, so they still work while the activity is whole.
 */
package com.fenrovan.yuki.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrovan.yuki.sdkmerge.SDKMergeManager;

/** The example game's activity: it hands its lifecycle to the SDK-merge manager. */
public class ExampleGameActivity extends Activity {
    /**
     * Read when the activity object is built, so the application's onCreate must already have
     * created the manager; Android runs that before any activity.
     */
    private final SDKMergeManager mgr = SDKMergeManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mgr.onCreateActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mgr.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mgr.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mgr.onResume();
    }

    @Override
    protected void onPause() {
        mgr.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mgr.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mgr.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mgr.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mgr.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when no plug-in consumed the press.
        if (!mgr.onBackPressed()) super.onBackPressed();
    }
}
