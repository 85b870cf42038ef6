package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view (ad services are not rebuilt here): a request is filled at
 * once with a plain placeholder banner, with no network.
 */
public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        setTextColor(Color.BLACK);
    }

    /**
     * This stub sets fixed text at once, where the SDK fetches a banner over the network.
     */
    public void loadAd(AdRequest request) {
        setText("Stand-in banner ad");
    }
}
