/*
 * Base for per-platform share handlers: subclasses implement share, and the helpers show or hide
 * one lazily fetched progress dialog.
 */
package com.lorlefen.xshare.platform;

import android.content.Context;

import com.lorlefen.xshare.utils.CustomProgressDialog;

public abstract class XShareBase {

	protected static final String	TAG	= "XShareSDK";

	CustomProgressDialog			customProgressDialog;

	public abstract void share(Context ctx, XShareParam param, ShareListener listener) ;

	/**
	 * Synchronized with stopWaiting. The popup is skipped while the dialog already shows, so
	 * repeated calls don't stack dialogs.
	 */
	public synchronized void startWaiting(String title, String content, Context ctx) {
		
		if (customProgressDialog == null) {
			customProgressDialog = CustomProgressDialog.getInstance(ctx);
		}
		if (customProgressDialog != null && !customProgressDialog.isShow()) {
			customProgressDialog.popup(ctx, ctx, title, content);
		}
	}

	public synchronized void stopWaiting() {
		if (customProgressDialog != null && customProgressDialog.isShow()) {
			customProgressDialog.close();
		}
	}
}
