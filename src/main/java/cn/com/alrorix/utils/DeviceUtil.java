/*
 * Small device helpers: a per-install id kept in the preferences through SPHelper, the build model
 * and Android release strings, and screen measurements in pixels.
 */
package cn.com.alrorix.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    /**
     * A random id made on first use and kept in the preferences, so it stays the same for the install.
     */
    public static synchronized String getDeviceUuid(Context ctx) {
        String uuid = SPHelper.getValue(ctx, "device_uuid");
        // SPHelper returns "" for an unset key, and that empty value is what marks the first call.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPHelper.putValue(ctx, "device_uuid", uuid);
        }
        return uuid;
    }

    public static String getPhoneModel(Context ctx) {
        return Build.MODEL;
    }

    public static String getReleaseVersion(Context ctx) {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context ctx, int dpValue) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Rounds to nearest for positive values: 10 dp at density 2.75 gives (int)(27.5 + 0.5) =
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
