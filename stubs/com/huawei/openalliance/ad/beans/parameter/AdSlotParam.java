/* Stand-in for Huawei's ads SDK (not served here): which ad slots to load, and how. */
package com.huawei.openalliance.ad.beans.parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The built slot keeps only the ad ids; device type, test flag and orientation are dropped, unlike
 * Huawei's SDK.
 */
public class AdSlotParam {
    private final List<String> adIds;

    private AdSlotParam(Builder b) {
        adIds = new ArrayList<>(b.adIds);
    }

    public List<String> getAdIds() {
        return adIds;
    }

    public static class Builder {
        private List<String> adIds = new ArrayList<>();
        private int deviceType;
        private boolean test;
        private int orientation;

        public Builder setAdIds(List<String> adIds) {
            this.adIds = adIds;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setTest(boolean test) {
            this.test = test;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public AdSlotParam build() {
            return new AdSlotParam(this);
        }
    }
}
