// Stand-in for the ad SDK's AdRequest (not served here): a request carries nothing that the
// stand-in ads need, so the builder only keeps the calls that the app makes.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Ignores the id, unlike the SDK's builder.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
