/*
 * Captures the display width and height in pixels once, at construction; the stored values do not
 * change afterwards, even if the display does.
 */
package cn.com.alrorix.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels.
 */
public class HZDodo {

    private int fw;
    private int fh;

    /**
     * The flag is not used.
     */
    public HZDodo(Context ctx, boolean flag) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        fw = dm.widthPixels;
        fh = dm.heightPixels;
    }

    public int getFw() {
        return fw;
    }

    public int getFh() {
        return fh;
    }
}
