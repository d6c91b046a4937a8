/* Stand-in for Huawei's IAP SDK (not served here): a purchase whose product and price the app
 * names itself. */
package com.huawei.hms.iap.entity;

public class PurchaseIntentWithPriceReq extends PurchaseIntentReq {
    private String currency;
    private String sdkChannel;
    private String productName;
    private String amount;
    private String serviceCatalog;
    private String country;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setServiceCatalog(String serviceCatalog) {
        this.serviceCatalog = serviceCatalog;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
