/* Stand-in for Huawei's IAP SDK (not served here): reads the result code of a resolution screen. */
package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OrderStatusCode;

public class IapClientHelper {
    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? OrderStatusCode.ORDER_STATE_FAILED
                : data.getIntExtra(Iap.EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_FAILED);
    }
}
