// Stand-in for the Sina Weibo SDK's WeiboAuth (sign-in): Sina Weibo is not available here, so a
// sign-in answers an exception through the listener.
package com.sina.weibo.sdk.auth;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	/**
	 * onComplete and onCancel are never reached.
	 */
	public void anthorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("Sina Weibo is not available here"));
	}
}
