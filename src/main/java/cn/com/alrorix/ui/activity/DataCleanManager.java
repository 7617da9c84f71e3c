/*
 * Deletes the files in the app's internal cache and, when storage is mounted, its external cache,
 * and measures a directory tree's size in bytes. getFormatSize turns that byte count into a short
 * readable string.
 */
package cn.com.alrorix.ui.activity;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Clears and measures the app's cache directories.
 */
public class DataCleanManager {

    /** Deletes the contents of the internal cache and, when storage is mounted, the external cache. */
    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Recurses into a subdirectory before calling its delete(), so the subdirectory is already
     * empty at that point. The top directory itself is kept, and a null or non-directory argument
     * does nothing.
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    /** Total size in bytes of the files under file (or of file itself). */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file, so a file passed in directly counts as its own
        // length.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** Formats a byte count as B, KB, MB or GB with two decimals, e.g. "1.50MB". */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or GB is reached. For example, 2048
        // becomes 2.0 and gives "2.00KB", and anything past the GB step stays in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
