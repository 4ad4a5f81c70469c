/*
 * Reads and writes single string and int values in the app's default SharedPreferences, and the
 * setters use commit, so the value is stored before they return; clearPreference instead empties
 * whatever SharedPreferences object the caller passes.
 */
package com.torbetra.tucat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences.
 */
public class PreferenceUtils {

    public static String getPrefString(Context context, String key, String defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putString(key, value).commit();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // getInt throws ClassCastException if the key holds a value of another type, e.g. one
        // stored by setPrefString.
        return settings.getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putInt(key, value).commit();
    }

    /**
     * 清空给定的 SharedPreferences（退出登录时用）
     */
    public static void clearPreference(Context context, SharedPreferences p) {
        // Removes every key of p, not only those written through this class.
        p.edit().clear().commit();
    }
}
