/* Stand-in for Huawei's IAP SDK (not served here): a failed IAP call and its status. */
package com.huawei.hms.iap;

import com.huawei.hms.support.api.client.Status;

/**
 * Extends Exception here; the HMS class extends ApiException.
 */
public class IapApiException extends Exception {
    private final Status status;

    public IapApiException(Status status) {
        super("IAP status " + status.getStatusCode());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
