/*
 * Plays the game's side for the tests: a config map of every key the plug-ins read, an
 * SDKMergeManager built from it, the Robolectric application and a game activity. create() must
 * run before start(), since start() uses the manager it made. Config changes must be made before
 * create(), which hands the map to the manager. Events turns pay and ad callbacks into strings
 * that tests compare in order.
 */
package com.fenrovan.yuki.library;

import android.app.Activity;
import android.app.Application;

import com.fenrovan.yuki.sdkmerge.BaseTool;
import com.fenrovan.yuki.sdkmerge.IAdAllCallBackListener;
import com.fenrovan.yuki.sdkmerge.IPaySuccessInterface;
import com.fenrovan.yuki.sdkmerge.SDKMergeManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Does the game's part: build config, manager, plug-ins, application and game activity. */
class TestGame {
    final Map<String, Object> config = new HashMap<>();
    SDKMergeManager mgr;
    Application app = RuntimeEnvironment.getApplication();
    Activity activity;

    TestGame() {
        // Every flag starts as an empty string so each key exists; a test sets one to a value,
        // such as "1" for BC_HUAWEI_USE_PRODUCT_CONFIG, before create().
        for (String key : new String[]{"BC_HUAWEI_IAP_PUBLIC_KEY", "BC_HUAWEI_USE_PRODUCT_CONFIG", "BC_HWADS_TESTMODE",
                "BC_HWADS_LANDSCAPE", "BC_HWADS_REVIEW_MODE"}) {
            config.put(key, "");
        }
        config.put("BC_HWADS_SPLASH_ID", "splash-slot");
        config.put("BC_HWADS_INSERT_ID", "insert-slot");
        config.put("BC_HWADS_VIDEO_ID", "video-slot");
        config.put("YUKI_BC_UMENG_KEY", "umeng-key");
        config.put("YUKI_BC_UMENG_CHANNLE", "test-channel");
    }

    /** Creates the manager, registers the plug-ins and creates the application. */
    TestGame create(SDKMergeManager.ScreenOrientation orientation, BaseTool... plugins) {
        mgr = new SDKMergeManager(config, Activity.class, orientation);
        for (BaseTool plugin : plugins) mgr.register(plugin);
        mgr.onCreateApplication(app);
        return this;
    }

    /** Opens the game activity, as the splash launcher does. */
    TestGame start() {
        // setup() takes the activity through create, start and resume before the manager's
        // onCreateActivity runs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        mgr.onCreateActivity(activity);
        return this;
    }

    /** Records every callback it gets, as "name" or "name id". */
    static class Events implements IPaySuccessInterface, IAdAllCallBackListener {
        /**
         * Copy-on-write, so a callback can append while a test reads or compares the list.
         */
        final List<String> list = new CopyOnWriteArrayList<>();

        @Override public void doPayComplete(int id) { list.add("complete " + id); }
        @Override public void doPaySuccess(int id) { list.add("success " + id); }
        @Override public void doPayFalse(int id) { list.add("false " + id); }
        @Override public void doPayCancel(int id) { list.add("cancel " + id); }
        @Override public void onAdReady() { list.add("ready"); }
        @Override public void onAdFailed(String msg) { list.add("failed " + msg); }
        @Override public void onAdShow() { list.add("show"); }
        @Override public void onAdClick() { list.add("click"); }
        @Override public void onAdClose() { list.add("close"); }
        @Override public void onVideoPlayComplete() { list.add("reward"); }
    }
}
