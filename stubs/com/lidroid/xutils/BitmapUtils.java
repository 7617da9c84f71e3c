// Stand-in for xUtils' BitmapUtils: hands image loading on to universal-image-loader's ImageLoader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	public void display(ImageView container, String uri) {
		// Does nothing unless ImageLoader was initialised elsewhere, unlike xUtils, which loads
		// and caches images by itself.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(uri, container);
		}
	}
}
