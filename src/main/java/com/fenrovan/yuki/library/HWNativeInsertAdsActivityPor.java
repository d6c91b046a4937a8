/*
 * Supplies the ad_center_pot view from the inflated layout as the container that
 * HWNativeInsertAdsActivity fills with the ad.
 */
package com.fenrovan.yuki.library;

import android.widget.LinearLayout;

import com.fenrovan.yuki.library.huaweiads.R;

public class HWNativeInsertAdsActivityPor extends HWNativeInsertAdsActivity {
    @Override
    protected LinearLayout getImageContainer() {
        return findViewById(R.id.ad_center_pot);
    }
}
