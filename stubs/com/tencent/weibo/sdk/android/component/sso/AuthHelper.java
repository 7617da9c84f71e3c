// Stand-in for the Tencent Weibo SDK's AuthHelper (sign-in): Tencent Weibo is not available here,
// so a sign-in answers onAuthFail through the registered listener.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {
	private static OnAuthListener listener;

	/**
	 * appId and appSecret are ignored here; the SDK's AuthHelper uses them for the sign-in it
	 * starts.
	 */
	public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	public static boolean auth(Context context, String extra) {
		OnAuthListener l = listener;
		if (l == null) {
			return false;
		}
		l.onAuthFail(-1, "Tencent Weibo is not available here");
		return true;
	}
}
