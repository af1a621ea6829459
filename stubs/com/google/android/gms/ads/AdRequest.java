// Stand-in for the Google Mobile Ads SDK's ad request (ads are a service, not rebuilt here).
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        // Adds a test device.
        public Builder b(String deviceId) {
            // The id is ignored, while the SDK's builder records it as a test device.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
