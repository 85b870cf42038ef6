/*
 * Holds constants shared across the app and a pass-through for suggestion text.
 */
package com.elderex.collection.config;

/**
 * Build-wide switches and ids shared by the activity, the provider and the widget.
 */
public class AppConfig {
    public static final boolean DEBUG = false;

    public static final int CATEGORY_LOADER_ID = 1;

    /**
     * Gives the second line of a search suggestion from the stored text, which is kept plain.
     */
    public static String getText(String stored) {
        // Returns its argument unchanged, so a null stays null.
        return stored;
    }
}
