/*
 * Wraps Android SharedPreferences so callers can read and write ints, longs and strings by key
 * without opening the preferences themselves. Each call fetches the private preferences file
 * again, and writes go through apply(). Lookups of missing keys fall back to 0, 0L or an empty
 * string. Key names are kept here as static fields. Some methods are static and others are
 * instance methods called on INSTANCE.
 */
package com.cyvomex.meals.plancooking.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every read and write goes to the single file named by prefsName.
 */
public final class AppPreferences {


    public static final AppPreferences INSTANCE = new AppPreferences();
    private static String prefsName = "eatjgfrdge_prefs";

    /*
    ** List of preferences keys.
     */
    public static String countAdsKey = "count_ads";
    private static String countRateKey = "count_rate";
    /**
     * The splash screen seeds this counter with 7 whenever it reads as 0.
     */
    private static String countCheckRateKey = "count_check_rate";
    private static final String countGuideKey = "count_guide";
    private static String saveAdsKey = "save_ads";
    private static String timeShowFullKey = "time_show_full";
    public static String abiSourceKey = "abi_nguon";

    private AppPreferences() {
    }

    public static String getCountAdsKey() {
        return countAdsKey;
    }

    public static String getString(Context mContext, String key) {
        SharedPreferences preferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // An empty string comes back for a key that has not been written.
        String string = preferences.getString(key, "");
        return string;
    }

    public static void putInt(Context mContext, String key, int value) {
        SharedPreferences preferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // apply() changes the in-memory copy at once and writes to disk in the background, so
        // reads made right after this call already see the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public final void putLong(Context mContext, String key, long value) {
        SharedPreferences preferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        preferences.edit().putLong(key, value).apply();
    }

    public final void putString(Context mContext, String key,
                                String value) {
        SharedPreferences preferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    public static int getInt(Context mContext, String key) {
        SharedPreferences preferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The default of 0 is what AppKeys.zeroValue is compared against to detect an unset key.
        return preferences.getInt(key, 0);
    }

    public static String getCountRateKey() {
        return countRateKey;
    }

    public final long getLong(Context mContext, String key) {
        SharedPreferences preferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getLong(key, 0L);
    }

    public static String getCountCheckRateKey() {
        return countCheckRateKey;
    }


    public final String getSaveAdsKey() {
        return this.saveAdsKey;
    }

    public final String getTimeShowFullKey() {
        return this.timeShowFullKey;
    }

    public static String getAbiSourceKey() {
        return abiSourceKey;
    }
}
