/*
 * Thin wrappers that pass a tag and a message to android.util.Log at info and error level.
 */
package com.lorlefen.xshare.utils;

import android.util.Log;

/**
 * Share SDK logging, written to the Android log.
 */
public class XShareLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
