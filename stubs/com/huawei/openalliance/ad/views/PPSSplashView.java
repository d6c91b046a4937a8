/* Stand-in for Huawei's splash ad view (not served here): loadAd shows a plain ad for the slot's
 * id, reports it loaded and shown, and dismisses it after the slogan time of HiAdSplash; a tap on
 * the shown ad is its click. A slot without an id fails to load with NO_AD. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

public class PPSSplashView extends FrameLayout {
    public static final int NO_AD = 204;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = this::dismiss;
    private AdSlotParam adSlotParam;
    private AdListener adListener;
    private AdActionListener adActionListener;
    private boolean showing;

    public PPSSplashView(Context context) {
        this(context, null);
    }

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!showing) return;
            showing = false;
            handler.removeCallbacks(dismiss);
            if (adActionListener != null) adActionListener.onAdClick();
        });
    }

    public void setAdSlotParam(AdSlotParam adSlotParam) {
        this.adSlotParam = adSlotParam;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdActionListener(AdActionListener adActionListener) {
        this.adActionListener = adActionListener;
    }

    /**
     * loadAd reports loaded and shown before it returns, with no request sent; Huawei's splash
     * view loads the ad over the network and reports it later.
     */
    public void loadAd() {
        if (!HiAdSplash.hasId(adSlotParam)) {
            if (adListener != null) adListener.onAdFailedToLoad(NO_AD);
            return;
        }
        TextView ad = new TextView(getContext());
        ad.setText("广告 " + adSlotParam.getAdIds().get(0));
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA8));
        ad.setGravity(Gravity.CENTER);
        removeAllViews();
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (adListener != null) adListener.onAdLoaded();
        if (adActionListener != null) adActionListener.onAdShowed();
        handler.postDelayed(dismiss, HiAdSplash.getInstance(getContext()).getSloganDefTime());
    }

    private void dismiss() {
        showing = false;
        if (adListener != null) adListener.onAdDismissed();
    }
}
