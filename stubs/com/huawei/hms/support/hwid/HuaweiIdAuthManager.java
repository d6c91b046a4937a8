/* Stand-in for Huawei's account (HUAWEI ID) SDK (not served here): the sign-in screen is an intent
 * whose answer a test produces with signIn; the account signed in is kept per app process. */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.action.SIGN_IN";
    private static final String EXTRA_OPEN_ID = "openId";
    private static Context signedInApp;
    private static String signedInOpenId;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Intent signInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** The sign-in screen's answer when the player signs in as openId (a test's own call). */
    public static synchronized Intent signIn(Context context, String openId) {
        signedInApp = context.getApplicationContext();
        signedInOpenId = openId;
        return new Intent().putExtra(EXTRA_OPEN_ID, openId).putExtra("returnCode", 0);
    }

    public static synchronized boolean isSignedIn(Context context) {
        return signedInOpenId != null && signedInApp == context.getApplicationContext();
    }

    /** Succeeds only when the screen's answer carries a signed-in account. */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String openId = data == null ? null : data.getStringExtra(EXTRA_OPEN_ID);
        // A failed or cancelled sign-in fails here with an IllegalStateException, while Huawei's
        // account SDK fails the task with an ApiException that carries a status code.
        if (openId == null) return Task.forFailure(new IllegalStateException("sign in failed or cancelled"));
        return Task.forResult(new AuthHuaweiId(openId));
    }
}
