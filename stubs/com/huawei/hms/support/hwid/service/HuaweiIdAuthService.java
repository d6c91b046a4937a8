/* Stand-in for Huawei's account SDK (not served here): gives the sign-in screen's intent. */
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

public class HuaweiIdAuthService {
    public Intent getSignInIntent() {
        return HuaweiIdAuthManager.signInIntent();
    }
}
