package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial (ad services are not rebuilt here): a request is filled at
 * once, the ad reports loaded until it is shown, and showing it opens a plain placeholder dialog.
 */
public class InterstitialAd {
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void loadAd(AdRequest request) {
        // In this stub the ad counts as loaded at once, where the SDK reports loaded only after an
        // asynchronous fetch.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        new AlertDialog.Builder(context).setMessage("Stand-in interstitial ad")
                .setPositiveButton("Close", null).show();
    }
}
