/* Stand-in for Huawei's IAP SDK (not served here): its public result codes. */
package com.huawei.hms.iap.entity;

public interface OrderStatusCode {
    int ORDER_STATE_SUCCESS = 0;
    int ORDER_STATE_FAILED = -1;
    int ORDER_STATE_CANCEL = 60000;
    int ORDER_HWID_NOT_LOGIN = 60050;
    int ORDER_PRODUCT_OWNED = 60051;
    int ORDER_PRODUCT_NOT_OWNED = 60052;
}
