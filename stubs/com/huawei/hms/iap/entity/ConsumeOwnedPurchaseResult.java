/* Stand-in for Huawei's IAP SDK (not served here): a successful ConsumeOwnedPurchase call. */
package com.huawei.hms.iap.entity;

/**
 * Empty here; the HMS result carries consumed data and its signature.
 */
public class ConsumeOwnedPurchaseResult {
}
