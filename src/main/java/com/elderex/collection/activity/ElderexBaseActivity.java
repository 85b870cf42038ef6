/*
 * Gives each screen that extends it one interstitial ad, requested in onCreate, and a banner that
 * a subclass places on demand. Both ads sit in protected fields that subclasses and same-package
 * tests read.
 */
package com.elderex.collection.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the ads shared by the app's screens: the interstitial, loaded when the activity is
 * created, and the banner that loadBannerAd puts into a layout.
 */
public class ElderexBaseActivity extends AppCompatActivity {
	protected InterstitialAd interstitialAd;
	protected AdView bannerAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	protected void loadBannerAd(LinearLayout layout) {
		// Each call builds a new AdView and overwrites bannerAdView, so only the most recent
		// banner stays reachable.
		bannerAdView = new AdView(this);
		layout.addView(bannerAdView);
		bannerAdView.loadAd(new AdRequest.Builder().build());
	}
}
