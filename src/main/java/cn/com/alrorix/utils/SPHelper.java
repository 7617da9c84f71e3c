/*
 * Reads and writes string preferences, by default in one private file; the four-argument forms
 * name the file and mode explicitly. The two-argument forms simply delegate to them.
 */
package cn.com.alrorix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in SharedPreferences. Unset keys read as "".
 */
public class SPHelper {

    /** The app's default preferences file. */
    private static final String PREFS_NAME = "uj_prefs";

    public static String getValue(Context ctx, String key) {
        return getValue(ctx, PREFS_NAME, Context.MODE_PRIVATE, key);
    }

    public static String getValue(Context ctx, String prefsName, int mode, String key) {
        SharedPreferences sp = ctx.getSharedPreferences(prefsName, mode);
        // "" is the default for a missing key, so a missing key cannot be told apart from a stored
        // empty string.
        return sp.getString(key, "");
    }

    public static void putValue(Context ctx, String key, String value) {
        putValue(ctx, PREFS_NAME, Context.MODE_PRIVATE, key, value);
    }

    public static void putValue(Context ctx, String prefsName, int mode, String key, String value) {
        SharedPreferences sp = ctx.getSharedPreferences(prefsName, mode);
        // commit() writes synchronously and blocks the caller until the value is saved.
        sp.edit().putString(key, value).commit();
    }
}
