/*
 * Queues one download of the given URL with the system DownloadManager, using title and desc as
 * the text of its notification. execute() returns as soon as the request is queued, not when the
 * file arrives.
 */
package cn.com.alrorix.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Downloads the update APK through the system DownloadManager.
 */
public class ApkDownLoad {

    private Context context;
    private String url;
    private String title;
    private String desc;

    public ApkDownLoad(Context context, String url, String title, String desc) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.desc = desc;
    }

    public void execute() {
        // The Request constructor accepts only http and https URLs and throws for any other
        // scheme.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(desc);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }
}
