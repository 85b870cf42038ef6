package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's native ad (ad services are not rebuilt here): loadAd fills the request
 * at once with placeholder texts and no images, with no network; registered views report clicks.
 */
public class NativeAd implements Ad {
    /** An ad image; the stand-in ads have none. */
    public static class Image {
    }

    private AdListener listener;
    private final List<View> registered = new ArrayList<View>();

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // In this stub onAdLoaded is called at once, with no network and never onError, whereas
        // the SDK loads asynchronously.
        listener.onAdLoaded(this);
    }

    public String getAdTitle() {
        return "Stand-in ad";
    }

    public String getAdBody() {
        return "A placeholder in place of a native ad";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /** The stand-in ads carry no image, so the view is left empty. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        // In this stub this only clears the view, where the SDK downloads the image.
        view.setImageDrawable(null);
    }

    public void registerViewForInteraction(View container, List<View> views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
            registered.add(view);
        }
    }

    public void unregisterView() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }
}
