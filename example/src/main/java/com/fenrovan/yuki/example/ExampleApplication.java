/*
 * Builds the example game's SDK merge when the process starts. It fills the build-config map, then
 * creates the manager, which becomes the SDKMergeManager.getInstance() that the activities read.
 * It then registers three plug-ins and hands them the application.
 */
package com.fenrovan.yuki.example;

import android.app.Application;

import com.fenrovan.yuki.library.HWADSImpl;
import com.fenrovan.yuki.library.HWImpl;
import com.fenrovan.yuki.library.UmengImpl;
import com.fenrovan.yuki.sdkmerge.SDKMergeManager;

import java.util.HashMap;
import java.util.Map;

/** The example game's application: its build config and the plug-ins it merges. */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The keys are the ones the plug-ins read back through getBuildConfig; a key left out
        // makes that lookup return null from this HashMap.
        Map<String, String> config = new HashMap<>();
        config.put("BC_HUAWEI_IAP_PUBLIC_KEY", "");
        config.put("BC_HUAWEI_USE_PRODUCT_CONFIG", "");
        config.put("BC_HWADS_TESTMODE", "1");
        config.put("BC_HWADS_LANDSCAPE", "");
        config.put("BC_HWADS_REVIEW_MODE", "");
        config.put("BC_HWADS_SPLASH_ID", "");
        config.put("BC_HWADS_INSERT_ID", "");
        config.put("BC_HWADS_VIDEO_ID", "");
        config.put("YUKI_BC_UMENG_KEY", "example-umeng-key");
        config.put("YUKI_BC_UMENG_CHANNLE", "example");
        SDKMergeManager mgr = new SDKMergeManager(config, ExampleGameActivity.class, SDKMergeManager.ScreenOrientation.PORTRAIT);
        // Every lifecycle call, and the first-match search for payments and ads, follows this
        // registration order.
        mgr.register(new HWImpl());
        mgr.register(new HWADSImpl());
        mgr.register(new UmengImpl());
        // Comes after all registrations so that every plug-in has its manager and receives this
        // call.
        mgr.onCreateApplication(this);
    }
}
