/*
 * Thin wrapper that sends debug messages to Log.d under the given tag.
 */
package cn.com.alrorix.utils;

import android.util.Log;

/**
 * Debug logging through android.util.Log.
 */
public class L {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
