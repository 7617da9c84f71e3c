/*
 * A single shared facade that forwards every call to the one XShareSvc held in the public shareSvc
 * field. Each of init, show and share wraps the delegate in a try/catch, so exceptions thrown
 * during the call are logged and turned into listener callbacks instead of propagating. show and
 * share report such failures with Platform.NONE because no platform can be named at that point.
 * closePopWindow forwards with no catch.
 */
package com.lorlefen.xshare.api;

import android.content.Context;

import com.lorlefen.xshare.platform.InitListener;
import com.lorlefen.xshare.platform.Platform;
import com.lorlefen.xshare.platform.ShareListener;
import com.lorlefen.xshare.platform.XShareParam;
import com.lorlefen.xshare.service.XShareSvc;
import com.lorlefen.xshare.utils.XShareLog;

public class XShareSDK implements IXShareSDK {

	private static final String	TAG	= "XShareSDK";

	/**
	 * 单例
	 */
	private static XShareSDK instance = new XShareSDK();

	public static XShareSDK getInstance() {
		return instance;
	}

	/**
	 * 具体实现
	 */
	public XShareSvc shareSvc = new XShareSvc();

	private XShareSDK() {
	}

	@Override
	public void init(Context ctx, InitListener listener) {
		try {
			shareSvc.init(ctx);
			// Reached only if shareSvc.init returned without throwing, so a listener never gets
			// both onSuccess and onFailed from one call.
			listener.onSuccess();
		} catch (Exception e) {
			XShareLog.e(TAG, "init error : " + e.getLocalizedMessage());
			listener.onFailed(new Throwable(e.getLocalizedMessage()));
		}
	}

	@Override
	public void show(Context ctx, XShareParam param, ShareListener listener) {
		try {
			shareSvc.show(ctx, param, listener);
		} catch (Exception e) {
			XShareLog.e(TAG, "show error : " + e.getLocalizedMessage());
			listener.onError(Platform.NONE, new Throwable(e.getLocalizedMessage()));
		}
	}

	@Override
	public void share(Context ctx, int platform, XShareParam param, ShareListener listener) {
		try {
			shareSvc.share(ctx, platform, param, listener);
		} catch (Exception e) {
			XShareLog.e(TAG, "share error : " + e.getLocalizedMessage());
			listener.onError(Platform.NONE, new Throwable(e.getLocalizedMessage()));
		}
	}
	
	public void closePopWindow() {
		shareSvc.closePopupWindow();
	}

}
