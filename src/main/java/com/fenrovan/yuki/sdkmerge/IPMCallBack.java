/*
 * The result of BaseADS.checkAndRequestPermissions: all granted, or the first denied permission.
 */
package com.fenrovan.yuki.sdkmerge;

public interface IPMCallBack {
    void onPermissionGrant();

    void PermissionDenied(String permission);
}
