/* Stand-in for the Huawei HMS task API (not served here). */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
