package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request, which is not rebuilt here: a builder that takes the test
 * device and builds an empty request for the AdView stand-in.
 */
public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static final class Builder {
        /**
         * The device id is ignored here, while the real builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
