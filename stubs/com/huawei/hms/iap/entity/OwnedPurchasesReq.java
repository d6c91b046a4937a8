/* Stand-in for Huawei's IAP SDK (not served here): a query for owned purchases of one price type. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
