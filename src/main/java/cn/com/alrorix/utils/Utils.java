/*
 * Static helpers for the app's screens: toasts, the version code, one room name for a pair of
 * users, starting the camera or the gallery for a picture, naming voice recordings, rounding a
 * picture's corners and converting dp to pixels. The methods do not depend on one another. The
 * camera and gallery helpers return their results through the calling activity's onActivityResult,
 * under request codes 3023 and 3021.
 */
package cn.com.alrorix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

public class Utils {

    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The package's versionCode, or "" when it cannot be read.
     */
    public static String getVersionCode(Context ctx) {
        try {
            // versionCode is an int, and appending "" turns it into a string, so 12 becomes "12".
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Room name of two users: the smaller id first, so both sides get the same name.
     */
    public static String getTableName(String uid1, String uid2) {
        // compareTo compares the text, not the number: "9" and "10" give "10_9", because '1' sorts
        // before '9'.
        if (uid1.compareTo(uid2) < 0) {
            return uid1 + "_" + uid2;
        }
        return uid2 + "_" + uid1;
    }

    /**
     * Opens the camera; the picture goes to C.HEAD_IMAGE_PATH + "temp.jpg" (request code 3023).
     */
    public static void doTakePhoto(Activity activity) {
        File dir = new File(C.HEAD_IMAGE_PATH);
        // The directory has to exist before the camera writes temp.jpg into it; mkdirs does
        // nothing when it is already there.
        dir.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "temp.jpg")));
        activity.startActivityForResult(intent, 3023);
    }

    /**
     * Opens the gallery to pick one picture (request code 3021).
     */
    public static void doPickPhotoFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 3021);
    }

    /**
     * Full path of a new voice file for the user.
     */
    public static String getVoiceName(Context ctx, String uid) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/alrorix/voice/");
        dir.mkdirs();
        // The time in milliseconds keeps successive recordings by one user apart, so each name has
        // the form uid_millis.amr.
        return new File(dir, uid + "_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
    }

    /**
     * The picture at path with rounded corners, or null when it cannot be decoded.
     */
    public static Bitmap getRoundedCornerBitmap(String path, int radiusPx) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps the source only where
        // the mask has pixels, so the corners stay transparent in the ARGB_8888 result.
        canvas.drawRoundRect(new RectF(rect), radiusPx, radiusPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        return out;
    }

    public static int dip2px(Context ctx, float dpValue) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
        // 0.5 is 5.0, so the result is 5 and not 4.
        return (int) (dpValue * scale + 0.5f);
    }
}
