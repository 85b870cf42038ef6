package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's AdChoices mark (ad services are not rebuilt here): a plain label.
 */
public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        // In this stub this is a plain text label, where the SDK's view shows the AdChoices icon.
        setText("AdChoices");
    }
}
