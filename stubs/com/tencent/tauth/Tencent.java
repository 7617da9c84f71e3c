// Stand-in for the QQ SDK's Tencent (share to QQ / Qzone): QQ is not available here, so every
// share answers an error through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * onComplete and onCancel are never reached, and the same holds for shareToQzone.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError("QQ is not available here"));
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError("Qzone is not available here"));
	}
}
