/*
 * Starts Umeng analytics when the game activity is created, using a key and channel read from
 * build configuration through the injected manager. The other lifecycle hooks are empty, and
 * onBackPressed returns false. postInjectMgr must run before onCreateActivity, since the config
 * lookup goes through mgr.
 */
package com.fenrovan.yuki.library;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.fenrovan.yuki.sdkmerge.BaseTool;
import com.fenrovan.yuki.sdkmerge.SDKMergeManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengImpl extends BaseTool {
    private static final String Tag = "UMENG_LIBRARY";

    /**
     * Build-config keys, not the values themselves; the values are looked up at activity creation.
     */
    private static final String UMENG_KEY = "YUKI_BC_UMENG_KEY";
    private static final String UMENG_CHANNLE = "YUKI_BC_UMENG_CHANNLE";
    /**
     * When true, initUmeng only logs the key and channel and skips UMConfigure.
     */
    boolean TEST_MODE = false;

    SDKMergeManager mgr;
    @Override
    public void postInjectMgr() {
        mgr = sdkMergeManager;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) { }
    @Override
    public boolean onBackPressed() { return false; }
    @Override
    public void onCreateApplication(Application app) { }
    @Override
    public void onCreateActivity(Activity activity) {
        initUmeng(activity,(String) mgr.getBuildConfig(UMENG_KEY), (String) mgr.getBuildConfig(UMENG_CHANNLE));
    }

    @Override
    public void onDestroy() { }
    @Override
    public void onNewIntent(final Intent intent) { }
    @Override
    public void onPause() { }
    @Override
    public void onRestart() { }
    @Override
    public void onResume() { }
    @Override
    public void onStart() { }
    @Override
    public void onStop() { }

    /**
     * Initialises with the phone device type and null as the final argument, then sets automatic
     * page collection; the key and channel are logged in both modes.
     */
    private void initUmeng(Activity unityActivity, String key, String channle) {
        if (TEST_MODE) {
            Log.d(Tag, "测试umeng 使用" + key + " - " + channle);
        } else {
            UMConfigure.init(unityActivity, key, channle, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            Log.d(Tag, "正式umeng:[" + key + "] - [" + channle + "]");
        }
    }
}
