/* Stand-in for Huawei's ads SDK (not served here): a native ad that the app lays out itself. */
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;

import java.util.List;

public interface INativeAd {
    int getCreativeType();

    List<ImageInfo> getImageInfos();

    String getTitle();

    /** The player tapped the ad. */
    void triggerClick(Context context);

    boolean isClicked();
}
