/* Stand-in for Huawei's IAP SDK (not served here): a successful IsEnvReady call. */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
