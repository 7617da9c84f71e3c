// Stand-in for the Tencent Weibo SDK's WeiboAPI (post a status): Tencent Weibo is not available
// here, so every post answers a failed result through the callback.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {

	public WeiboAPI(AccountModel account) {
	}

	/**
	 * Ignores every argument but the callback, which is called at once, before this method
	 * returns; addPic does the same.
	 */
	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int resultType) {
		callback.onResult(new ModelResult(false, "Tencent Weibo is not available here"));
	}

	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int resultType) {
		callback.onResult(new ModelResult(false, "Tencent Weibo is not available here"));
	}
}
