// Stand-in for the Sina Weibo SDK's WeiboShareSDK (creates the Weibo client handle).
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

	/**
	 * Both arguments are ignored, and the handle has no methods.
	 */
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
		};
	}
}
