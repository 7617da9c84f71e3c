/*
 * Finds the host app's resource ids by name at run time through getIdentifier, so layouts and
 * views can be looked up without compile-time R constants; a name that is not found gives 0.
 */
package com.lorlefen.xshare.utils;

import android.content.Context;

/**
 * Looks up the host app's resource ids by name.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
