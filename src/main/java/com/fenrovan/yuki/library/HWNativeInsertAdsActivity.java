/*
 * Shows a preloaded native ad in its own activity. It takes the ad from HWADSImpl.nativeInsertAd
 * and builds a big-image view for supported creative types into a container that a subclass
 * supplies. It closes itself when the ad view's callback runs or when the user returns after
 * clicking the ad. Closing runs onDestroy, which notifies HWADSImpl.ins.
 */
package com.fenrovan.yuki.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.addemo.util.ActivityHook;
import com.huawei.openalliance.addemo.util.NativeViewFactory;
import com.fenrovan.utils.ICallBack;
import com.fenrovan.yuki.library.huaweiads.R;

public class HWNativeInsertAdsActivity extends Activity {

    LinearLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation hook runs before super.onCreate, and the title feature is requested
        // before setContentView, as Android requires.
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_native_layout_view_merge);

        // Looked up after setContentView because subclasses find the container by ID in that
        // layout; the base class returns null.
        nativeAdContainer = getImageContainer();
        View nativeView = createNativeView(HWADSImpl.nativeInsertAd);
        if (nativeView != null) {
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(nativeView);
        }

        // 设置点击广告以为区域 是否可以关闭Ad
        setFinishOnTouchOutside(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (HWADSImpl.nativeInsertAd != null && HWADSImpl.nativeInsertAd.isClicked()
            && nativeAdContainer != null) {
            finish();
        }
    }

    private View createNativeView(INativeAd nativeAd) {
        // 仅支持组图和大图类型
        if (nativeAd.getCreativeType() == 103 || nativeAd.getCreativeType() == 3) {
            return NativeViewFactory.createBigImg4InterstitialAdView(nativeAd, nativeAdContainer, new ICallBack() {
                @Override
                public void Run() {
                    HWNativeInsertAdsActivity.this.finish();
                }
            });
        } else {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        HWADSImpl.ins.onInsertClose();
        super.onDestroy();
    }

    protected LinearLayout getImageContainer() {
        return null;
    }

}
