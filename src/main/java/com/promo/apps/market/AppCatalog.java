/*
 * Pairs each linked app with its package name, the id MarketLinks puts in store URIs.
 */
package com.promo.apps.market;

/**
 * The apps that the store links point at.
 */
public class AppCatalog {
	public enum App {
		ELDEREX_11K("com.elderex.collection"),
		LOVEMESSAGE("com.elderex.lovemessage");

		public final String packageName;

		App(String packageName) {
			this.packageName = packageName;
		}
	}
}
