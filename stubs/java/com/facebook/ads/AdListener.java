package com.facebook.ads;

/**
 * Stand-in for the ad SDK's listener (ad services are not rebuilt here).
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
