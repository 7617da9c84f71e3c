/*
 * Holds what to share with a platform: a title, text, a link, a local image path and an in-memory
 * bitmap. It is a plain holder with no checks, and every field stays null until it is set.
 */
package com.lorlefen.xshare.platform;

import android.graphics.Bitmap;

/**
 * What to share: title, text, link, a local image path and the image itself.
 */
public class XShareParam {

    private String title;
    private String text;
    private String shareUrl;
    private String imagePath;
    /**
     * Kept alongside imagePath; toString reports only whether this is set, not its pixels.
     */
    private Bitmap image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // The bitmap is shown as true or false, which keeps log lines short.
        return "XShareParam{title=" + title + ", text=" + text + ", shareUrl=" + shareUrl
                + ", imagePath=" + imagePath + ", image=" + (image != null) + "}";
    }
}
