/* Stand-in for Huawei's ads SDK (not served here): each non-empty slot id is answered with one
 * big-image native ad (creative type 3), or with none while a test's own call leaves it unfilled;
 * a request without one fails with NO_AD. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeAdLoader {
    public static final int NO_AD = 204;
    /** Slot ids that a test leaves without an ad. */
    public static final Set<String> UNFILLED = new HashSet<>();
    private final String[] adIds;
    private NativeAdListener listener;
    private boolean directReturnVideoAd;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void enableDirectReturnVideoAd(boolean enable) {
        directReturnVideoAd = enable;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * loadAds calls the listener before it returns and sends no request, ignoring deviceType and
     * test; Huawei's loader fetches ads over the network and answers later.
     */
    public void loadAds(int deviceType, boolean test) {
        Map<String, List<INativeAd>> ads = new HashMap<>();
        for (String id : adIds) {
            if (id != null && !id.isEmpty()) ads.put(id, UNFILLED.contains(id)
                    ? Collections.<INativeAd>emptyList() : Collections.singletonList(new NativeAd(id)));
        }
        if (ads.isEmpty()) listener.onAdFailed(NO_AD);
        else listener.onAdsLoaded(ads);
    }

    private static class NativeAd implements INativeAd {
        private final String adId;
        private boolean clicked;

        NativeAd(String adId) {
            this.adId = adId;
        }

        @Override
        public int getCreativeType() {
            return 3;
        }

        @Override
        public List<ImageInfo> getImageInfos() {
            return Collections.singletonList(new ImageInfo("android.resource://android/" + android.R.drawable.ic_menu_gallery));
        }

        @Override
        public String getTitle() {
            return "广告 " + adId;
        }

        @Override
        public void triggerClick(Context context) {
            clicked = true;
        }

        @Override
        public boolean isClicked() {
            return clicked;
        }
    }
}
