/*
 * Turns a package name into a view intent, trying the market scheme before the web URL, and
 * openApp prefers the installed app's launch intent when there is one.
 */
package com.promo.apps.market;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store page, or the app itself when it is installed.
 */
public class MarketLinks {

	public static void rateApp(Context context, AppCatalog.App app) {
		openStorePage(context, app);
	}

	/** The store app's page, or the web page when no store app answers. */
	public static void openStorePage(Context context, AppCatalog.App app) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + app.packageName)));
		} catch (ActivityNotFoundException e) {
			// If nothing answers the web URL either, this second call's ActivityNotFoundException
			// reaches the caller.
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName)));
		}
	}

	public static void openApp(Context context, AppCatalog.App app) {
		// Null when the package is not installed or has no launcher entry, which sends the user to
		// the store page instead.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(app.packageName);
		if (launch != null) {
			context.startActivity(launch);
		} else {
			openStorePage(context, app);
		}
	}
}
