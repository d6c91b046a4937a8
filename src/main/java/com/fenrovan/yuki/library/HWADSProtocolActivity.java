/*
 * Shows the ad protocol dialog and saves the user's answer, then returns to the activity that
 * HWADSImpl.checkYSXY diverted from. Accepting stores the two protocol flags and requests
 * permissions through HWADSImpl.ins. It then starts HWADSImpl.nextClass whether permissions are
 * granted or denied. Cancelling or closing the dialog ends the whole process.
 */
package com.fenrovan.yuki.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.fenrovan.yuki.library.huaweiads.R;
import com.fenrovan.yuki.protocol.ICloseDlgListener;
import com.fenrovan.yuki.protocol.ProtocolDialog;
import com.fenrovan.yuki.sdkmerge.IPMCallBack;
import com.fenrovan.yuki.util.SharedInfoService;

public class HWADSProtocolActivity extends Activity implements ProtocolDialog.ProtocalDialogCallback, ICloseDlgListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentview = LayoutInflater.from(this).inflate(R.layout.protocol_dialog_content_merge,null);
        ProtocolDialog dialog = new ProtocolDialog(this,getString(R.string.protocol_title_hwads),getString(R.string.protocol_content_hwads),contentview);
        dialog.setCallback(this);
        dialog.setICloseDlgListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setShowCheckBox(false);
        dialog.show();
    }
    @Override
    public void okCallback(boolean isNotShow) {
        // The skip flag comes from the dialog, while agreement is always stored as true on accept.
        SharedInfoService.getInstance(this).setIsAgreeProtocl(HWADSImpl.HWNOTSHOW, isNotShow);
        SharedInfoService.getInstance(this).setIsAgreeProtocl(HWADSImpl.HWYSXY, true);

        // 40006 is the request code; the results arrive in onRequestPermissionsResult below, which
        // passes them on to HWADSImpl.ins.
        HWADSImpl.ins.checkAndRequestPermissions(this, 40006, new IPMCallBack() {
            @Override
            public void onPermissionGrant() {
                Log.d(HWADSImpl.TAG, "用户同意权限");
                startActivity(new Intent(HWADSProtocolActivity.this,HWADSImpl.nextClass));
                finish();
            }

            @Override
            public void PermissionDenied(String Permission) {
                Log.d(HWADSImpl.TAG, "用户不同意权限"+Permission);
                startActivity(new Intent(HWADSProtocolActivity.this,HWADSImpl.nextClass));
                finish();
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on so HWADSImpl.ins can handle the request started in okCallback.
        HWADSImpl.ins.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void cancelCallback() {
        exit();
    }

    /**
     * Finishes, then kills the process and exits the VM, so declining the protocol closes the app.
     */
    public void exit(){
        finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
    @Override
    public void onCloseDlg() {
        exit();
    }
}
