package com.b.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Stand-in for the rating library (obfuscated, not served): the prompt's settings and counters,
 * kept in shared preferences, and two helpers.
 */
public class g {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("TwoStageRate", Context.MODE_PRIVATE);
    }

    public static void a(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void a(String key, long value, Context context) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void a(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static int a(String key, Context context, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean a(String key, Context context, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    /** A stored time in milliseconds, 0 when none is stored. */
    public static long a(String key, Context context) {
        return prefs(context).getLong(key, 0L);
    }

    /** Whole days from one date to another. */
    public static int a(Date from, Date to) {
        return (int) ((to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000));
    }

    /** The app's icon. */
    public static int a(Context context) {
        return context.getApplicationInfo().icon;
    }
}
