/* Stand-in for Huawei's update SDK (not served here): the answers of an update check. */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent data);

    void onMarketInstallInfo(Intent data);

    void onMarketStoreError(int code);

    void onUpdateStoreError(int code);
}
