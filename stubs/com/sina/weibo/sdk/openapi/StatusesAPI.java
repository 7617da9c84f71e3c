// Stand-in for the Sina Weibo SDK's StatusesAPI (post a status): Sina Weibo is not available here,
// so every post answers an exception through the listener.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
	}

	/**
	 * The text, place and token are ignored, and onComplete is never reached.
	 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		listener.onWeiboException(new WeiboException("Sina Weibo is not available here"));
	}

	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		listener.onWeiboException(new WeiboException("Sina Weibo is not available here"));
	}
}
