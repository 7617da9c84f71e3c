/*
 * Posts a status, optionally with an image, to Sina Weibo through its OpenAPI once an OAuth token
 * is available. share saves the text, bitmap, context and listener on the singleton. It then
 * either reuses a stored valid token or starts authorization, and AuthListener stores the new
 * token. Either path opens a full-screen popup where the user edits the text. Its share button
 * sends the post via StatusesAPI, and SendCallBack closes the popup and the waiting dialog before
 * reporting to the listener.
 */
package com.lorlefen.xshare.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlefen.xshare.utils.AccessTokenKeeper;
import com.lorlefen.xshare.utils.ResourceUtil;
import com.lorlefen.xshare.utils.XShareConfig;
import com.lorlefen.xshare.utils.XShareLog;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

public class XShareSina extends XShareBase {

	private static XShareSina		instance	= new XShareSina();

	private ShareListener			actionListener;

	private Context					context;

	private String					shareContent;

	private Bitmap					shareBitmap;

	private WeiboAuth				mWeiboAuth;

	private IWeiboShareAPI			iWeiboShareAPI;

	private StatusesAPI				mStatusesAPI;

	/**
	 * Holds the popup most recently opened by showShareContentWindow. The cancel button and
	 * SendCallBack dismiss it through this field.
	 */
	PopupWindow						share;

	public static XShareSina getInstance() {
		return instance;
	}

	private XShareSina() {
	}

	@Override
	public void share(Context ctx, XShareParam param, ShareListener listener) {
		XShareLog.i(TAG, "sina share start");

		this.context = ctx;
		this.actionListener = listener;

		this.iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, XShareConfig.SINA_APP_KEY);

		XShareLog.i(TAG, "sina share param: " + param.toString());
		this.shareContent = param.getText();
		this.shareBitmap = param.getImage();
		// The auth client is built with each call's context, so sign-in never runs on a finished Activity.
		mWeiboAuth = new WeiboAuth(context, XShareConfig.SINA_APP_KEY, XShareConfig.SINA_REDIRECT_URL,
				XShareConfig.SINA_SCOPE);

		// A stored token that is still valid skips authorization. Otherwise
		// AuthListener.onComplete resumes at the same popup once the user authorizes.
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(context);
		if (accessToken != null && accessToken.isSessionValid()) {
			showShareContentWindow(shareContent, shareBitmap, accessToken);
		} else {
			mWeiboAuth.anthorize(new AuthListener());
		}

	}

	/**
	 * Requires context to be an Activity, because the popup is anchored to that Activity window's
	 * decor view. Views are looked up by resource name through ResourceUtil.
	 */
	public void showShareContentWindow(final String shareText, Bitmap bitmap, final Oauth2AccessToken accessToken) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(ResourceUtil.getLayoutId(context, "window_share_content"), null);
        ImageView iv = contentView.findViewById(ResourceUtil.getId(context, "share_img"));
        EditText editText = contentView.findViewById(ResourceUtil.getId(context, "share_txt"));
        TextView tv_title = contentView.findViewById(ResourceUtil.getId(context, "tv_title"));
        LinearLayout llc = contentView.findViewById(ResourceUtil.getId(context, "ll_cancel"));
        LinearLayout lls = contentView.findViewById(ResourceUtil.getId(context, "ll_share"));
        // Without a bitmap the image view is hidden rather than shown empty.
        if(bitmap == null) {
        	iv.setVisibility(View.GONE);
        }else {
        	iv.setImageBitmap(bitmap);
        }
        editText.setText(shareText);
        tv_title.setText("分享到新浪微博");
        llc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share.dismiss();
			}
		});
        lls.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startWaiting(null, "加载中...", context);
				// Copies the edited text back into shareContent before send, so the user's edits
				// replace the original param text.
				XShareSina.this.shareContent = editText.getText().toString();
				send(accessToken);
			}
		});
		share = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		share.setOutsideTouchable(true);
		share.setFocusable(true);
		share.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		share.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Uses upload when a bitmap is present and a text-only update otherwise.
	 */
	private void send(Oauth2AccessToken token) {
		this.mStatusesAPI = new StatusesAPI(token);
		if (shareBitmap != null) {
			mStatusesAPI.upload(shareContent, shareBitmap, null, null, new SendCallBack());
		} else {
			mStatusesAPI.update(shareContent, null, null, new SendCallBack());
		}
	}

	class SendCallBack implements RequestListener {

		@Override
		public void onComplete(String response) {
			// Both outcomes dismiss the popup and stop the waiting dialog that the share button
			// started, and only then notify the listener.
			share.dismiss();
			stopWaiting();
			XShareLog.i(TAG, "sina share complete");
			if (null != actionListener) {
				actionListener.onComplete(Platform.SINAWEIBO);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			share.dismiss();
			stopWaiting();
			XShareLog.e(TAG, "sina share error: " + e.getMessage());
			if (null != actionListener) {
				actionListener.onError(Platform.SINAWEIBO, new Throwable(e.getMessage()));
			}
		}

	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onCancel() {
			XShareLog.i(TAG, "sina share cancel");
			if (null != actionListener) {
				actionListener.onCancel(Platform.SINAWEIBO);
			}
		}

		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			// A valid token is saved so later shares skip authorization. Otherwise the error
			// message adds the returned code when one is present.
			if (accessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(context, accessToken);
				showShareContentWindow(shareContent, shareBitmap, accessToken);
			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				// the authorization code is kept out of the log
				XShareLog.e(TAG, "sina share error: 授权失败");
				if (null != actionListener) {
					actionListener.onError(Platform.SINAWEIBO, new Throwable(message));
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			XShareLog.e(TAG, "sina share error: Auth exception : " + e.getMessage());
			if (null != actionListener) {
				actionListener.onError(Platform.SINAWEIBO, new Throwable("Auth exception : " + e.getMessage()));
			}
		}

	}

	/**
	 * Returns the auth client built by the most recent share call, or null before any share.
	 */
	public WeiboAuth getWeiboAuth() {
		return mWeiboAuth;
	}

}
