/*
 * Shares a title, text, link and image URL through the Tencent SDK, sending to QQ or Qzone
 * according to the mode set beforehand by setType. share stores the caller's context and listener
 * in the singleton's fields, builds the parameter bundle and hands it to the SDK with an inner
 * listener. That listener reads the stored listener back and turns the SDK's three outcomes into
 * ShareListener calls tagged with the current platform code.
 */
package com.lorlefen.xshare.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lorlefen.xshare.utils.XShareConfig;
import com.lorlefen.xshare.utils.XShareLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class XShareQQ extends XShareBase {

	private static XShareQQ			instance		= new XShareQQ();

	private int						platform		= Platform.QQ;

	/**
	 * QQ分享
	 */
	public static final int			TYPE_QQ			= 0x0;

	/**
	 * QQ空间
	 */
	public static final int			TYPE_QZONE		= 0x1;

	/**
	 * Defaults to 0, which equals TYPE_QQ, so a share with no prior setType goes to QQ.
	 */
	private int						type;

	private ShareListener			actionListener;

	private Context					context;

	private Tencent					mTencent;

	public static XShareQQ getInstance() {
		return instance;
	}

	private XShareQQ() {
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void share(Context ctx, XShareParam param, ShareListener listener) {
		XShareLog.i(TAG, "QQ share start");

		this.context = ctx;
		this.actionListener = listener;

		mTencent = Tencent.createInstance(XShareConfig.QZONE_APP_ID, ctx);
		
		Bundle params = new Bundle();
		XShareLog.i(TAG, "QQ share param: " + param.toString());
		params.putString("title", param.getTitle());
		params.putString("summary", param.getText());
		params.putString("targetUrl", param.getShareUrl());
		params.putString("imageUrl", param.getImagePath());
		// Any other type value sends nothing, and no callback fires.
		if (type == TYPE_QQ) {
			platform = Platform.QQ;
            // The cast requires ctx to be an Activity. platform is set before the SDK call, so the
            // callbacks report the matching code.
            mTencent.shareToQQ((Activity) ctx, params, new QQIUiListener());
		} else if (type == TYPE_QZONE) {
			platform = Platform.QZONE;
			mTencent.shareToQzone((Activity) ctx, params, new QQIUiListener());
		}
		
	}
	
	private class QQIUiListener implements IUiListener {

		@Override
		public void onComplete(JSONObject jsonObject) {
			XShareLog.i(TAG, "QQ share complete");
			if (null != actionListener) {
				actionListener.onComplete(platform);
			}
		}

		@Override
		public void onError(UiError uiError) {
			XShareLog.e(TAG, "QQ share error: " + uiError.errorMessage);
			if (null != actionListener) {
				actionListener.onError(platform, new Throwable(uiError.errorMessage));
			}
		}

		@Override
		public void onCancel() {
			XShareLog.i(TAG, "QQ share cancel");
			if (null != actionListener) {
				actionListener.onCancel(platform);
			}
		}
		
	}

}
