/*
 * Inflates a layout from the library's resources and binds a native ad's data and actions onto it;
 * the caller adds the returned view to its container.
 */
package com.huawei.openalliance.addemo.util;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovan.utils.ICallBack;
import com.fenrovan.yuki.library.huaweiads.R;
import com.huawei.openalliance.ad.inter.data.INativeAd;

/** Builds the views of native ads. */
public class NativeViewFactory {
    /**
     * The interstitial view of a big-image native ad: its title and first image. A tap on the ad is
     * its click; the close button runs onClose.
     */
    public static View createBigImg4InterstitialAdView(final INativeAd ad, ViewGroup parent, final ICallBack onClose) {
        // With attachToRoot false, the parent only supplies layout parameters, and the caller adds
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_big_img_interstitial, parent, false);
        ((TextView) view.findViewById(R.id.ad_title)).setText(ad.getTitle());
        ImageView image = view.findViewById(R.id.ad_image);
        // Needs at least one image info; an empty list makes get(0) throw.
        image.setImageURI(Uri.parse(ad.getImageInfos().get(0).getUrl()));
        // The click goes to the ad with the context of the tapped view.
        view.findViewById(R.id.ad_content).setOnClickListener(v -> ad.triggerClick(v.getContext()));
        view.findViewById(R.id.ad_close).setOnClickListener(v -> onClose.Run());
        return view;
    }
}
