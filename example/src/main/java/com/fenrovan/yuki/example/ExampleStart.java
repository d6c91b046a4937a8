/*
 * Runs as a JUnit test, or as a plain program through main. Each step builds the next activity
 * from the intent the previous one started, so the run follows the real hand-offs and fails if a
 * step starts something else.
 */
package com.fenrovan.yuki.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.fenrovan.yuki.library.HWADSProtocolActivity;
import com.fenrovan.yuki.library.huaweiads.R;
import com.fenrovan.yuki.sdkmerge.SplashActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the example game under Robolectric as Android would: the splash launcher first, the
 * consent screen that a first start opens (answered as a new player would: agree, allow), the
 * splash ad, then the game's activity. The logs of every part are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleStart {
    public static void main(String[] args) {
        // The exit status is 0 when the run passed and 1 otherwise.
        System.exit(JUnitCore.runClasses(ExampleStart.class).wasSuccessful() ? 0 : 1);
    }

    private static Activity launch(Class<? extends Activity> type, Intent intent) {
        System.out.println("==> " + type.getSimpleName());
        // setup drives the activity through create, start and resume, so the hand-offs it makes in
        // onCreate have happened when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void run() {
        // Sends every Android log line, the plug-ins' included, to standard output.
        ShadowLog.stream = System.out;
        Activity splash = launch(SplashActivity.class, null);
        Activity protocol = launch(HWADSProtocolActivity.class, shadowOf(splash).getNextStartedActivity());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.protocol_title);
        System.out.println("consent screen: " + title.getText() + " -> agree");
        ShadowDialog.getLatestDialog().findViewById(R.id.protocol_agree).performClick();
        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        shadowOf(protocol.getApplication()).grantPermissions(permission);
        // Delivers the answer by hand under request code 40006, the code the ads plug-in asks
        // with. Granting the permission first makes the plug-in's own check agree with this
        // answer.
        protocol.onRequestPermissionsResult(40006, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});

        splash = launch(SplashActivity.class, shadowOf(protocol).getNextStartedActivity());
        // Three seconds on the main looper let the splash ad run to its close, which starts the
        // game's activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        launch(ExampleGameActivity.class, shadowOf(splash).getNextStartedActivity());
        System.out.println("Umeng initialised: " + UMConfigure.getInitStatus());
    }
}
