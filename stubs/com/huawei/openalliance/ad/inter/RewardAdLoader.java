/* Stand-in for Huawei's ads SDK (not served here): each non-empty slot id is answered with one
 * reward video, valid until it has been shown; a request without one fails with NO_AD. */
package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.content.Context;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdLoader {
    public static final int NO_AD = 204;
    private final String[] adIds;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called before loadAds returns, with no network request; Huawei's loader
     * answers later.
     */
    public void loadAds(int deviceType, boolean test) {
        Map<String, List<IRewardAd>> ads = new HashMap<>();
        for (String id : adIds) {
            if (id != null && !id.isEmpty()) ads.put(id, Collections.singletonList(new RewardAd()));
        }
        if (ads.isEmpty()) listener.onAdFailed(NO_AD);
        else listener.onAdsLoaded(ads);
    }

    private static class RewardAd implements IRewardAd {
        private volatile boolean shown;

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public boolean isExpired() {
            return shown;
        }

        /** The player watches the whole video and closes it. */
        @Override
        public void show(Activity activity, IRewardAdStatusListener statusListener) {
            if (shown) {
                statusListener.onAdError(-1, 0);
                return;
            }
            shown = true;
            statusListener.onAdShown();
            statusListener.onRewarded();
            statusListener.onAdCompleted();
            statusListener.onAdClosed();
        }
    }
}
