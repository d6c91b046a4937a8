/* Stand-in for Huawei's app update service (not served here): the store offers the version that a
 * test's own publishVersion call set; an offer newer than the installed version is an update. */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static Context publishedApp;
    private static ApkUpgradeInfo published;

    /** A test's own call: the store now offers this version of the app. */
    public static synchronized void publishVersion(Context context, int versionCode, String versionName) {
        publishedApp = context.getApplicationContext();
        published = new ApkUpgradeInfo(versionCode, versionName);
    }

    /**
     * The callback runs before checkAppUpdate returns, with no store query; Huawei's service
     * answers later, after AppGallery replies.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent result = new Intent();
        ApkUpgradeInfo offer;
        synchronized (AppUpdateClient.class) {
            offer = publishedApp == context.getApplicationContext() ? published : null;
        }
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            if (offer != null && offer.getVersionCode() > installed) {
                result.putExtra("updatesdk_update_info", offer);
            }
        } catch (PackageManager.NameNotFoundException e) {
            callback.onUpdateStoreError(-1);
            return;
        }
        callback.onUpdateInfo(result);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        // Update only closes this dialog; Huawei's dialog starts the download.
        new AlertDialog.Builder(context).setTitle("发现新版本")
                .setMessage("新版本 " + info.getVersionName() + " 已发布")
                .setPositiveButton("更新", null)
                .setNegativeButton(forceUpdate ? null : "以后再说", null)
                .setCancelable(!forceUpdate)
                .show();
    }
}
