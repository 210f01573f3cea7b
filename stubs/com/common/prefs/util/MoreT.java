/*
 * Replacement for the outside MoreT preferences helper: keeps each value in the app's
 * SharedPreferences, so that it lasts from one start to the next.
 */
package com.common.prefs.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MoreT {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MoreT", Context.MODE_PRIVATE);
    }

    public static void save(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void save(String key, long value, Context context) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int getInt(String key, Context context, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static long getLong(String key, Context context, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }
}
