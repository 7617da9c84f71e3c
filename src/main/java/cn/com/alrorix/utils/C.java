package cn.com.alrorix.utils;

import android.os.Environment;

/**
 * Shared constants and app-wide state.
 */
public class C {

    /** Version sent with every request; WelcomeActivity sets it from the package. */
    public static String SOFT_VERSION = "";

    /** Index of the tab MainActivity shows. */
    public static int CUR_PAGE = 0;

    /** Directory for camera pictures, ends with "/". */
    public static String HEAD_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/alrorix/image/";
}
