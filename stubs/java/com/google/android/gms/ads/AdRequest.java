package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request (ad services are not rebuilt here): carries nothing.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            // In this stub the request is always empty.
            return new AdRequest();
        }
    }
}
