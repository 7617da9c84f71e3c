/*
 * Shares text and an optional image to Tencent Weibo through one shared instance. share() stores
 * the content and listener, registers a broadcast receiver, and checks the saved token against its
 * save time plus lifetime. If the token is missing or expired, auth() starts SSO. SSO either saves
 * a fresh token or falls back to the Authorize activity, whose result arrives through the
 * broadcast. Every successful path builds a WeiboAPI and opens the edit popup. Pressing share
 * posts through addWeibo or addPic, and mCallBack reports the outcome to the listener.
 */
package com.lorlefen.xshare.platform;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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

import com.lorlefen.xshare.utils.ResourceUtil;
import com.lorlefen.xshare.utils.XShareConfig;
import com.lorlefen.xshare.utils.XShareLog;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class XShareTencent extends XShareBase {
	
	/**
	 * Eager singleton, so all fields below are shared across share calls. A second share before
	 * the first ends replaces its content, listener and popup.
	 */
	private static XShareTencent instance = new XShareTencent();
	private Context context;
	/**
	 * The popup shown last; both mCallBack and the cancel button act on whichever popup this
	 * holds.
	 */
	PopupWindow share;
	
	private WeiboAPI weiboAPI;
	private String accessToken;
	/**
	 * Response format passed to every post request.
	 */
	private String requestFormat = "json";
	
	private String shareContent;
	private Bitmap shareBitmap;
	private ShareListener actionListener;
	private TencentAuthReceiver receiver;

	public static XShareTencent getInstance()
	{
		return instance;
	}
	
	private XShareTencent()
	{
		
	}
	
	public void share(Context context, XShareParam param, ShareListener listener)
	{
		XShareLog.i(TAG, "tencent share start");
		this.context = context;
		this.actionListener = listener;
		
		XShareLog.i(TAG, "tencent share param: " + param.toString());
		shareContent = param.getText();
		shareBitmap = param.getImage();		
		
		// Web authorization reports its result through this broadcast; one receiver, on the application
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorlefen.broadcast.tencentauth");
		// Unregistering any earlier receiver first keeps at most one registered across repeated
		// shares.
		if (receiver != null) context.getApplicationContext().unregisterReceiver(receiver);
		context.getApplicationContext().registerReceiver(receiver = new TencentAuthReceiver(), filter);
		
		accessToken = Util.getSharePersistent(context, "ACCESS_TOKEN");
		// The token is expired once the current time in seconds reaches AUTHORIZETIME plus
		// EXPIRES_IN. For example, authorized at 1000 with a lifetime of 600, a share at second
		// 1600 re-authorizes. The parsing runs only when a non-empty token exists.
		if(null == accessToken || "".equals(accessToken) || System.currentTimeMillis() / 1000l
				>= Long.parseLong(Util.getSharePersistent(context, "AUTHORIZETIME")) + Long.parseLong(Util.getSharePersistent(context, "EXPIRES_IN")))
		{
			// The app key is kept as a string in config and parsed to a long for AuthHelper.
			auth(Long.valueOf(XShareConfig.TENCENT_APP_KEY), XShareConfig.TENCENT_APP_SECRET);
			
		} else {
			
			AccountModel account = new AccountModel(accessToken);
			weiboAPI = new WeiboAPI(account);
			
			if(shareBitmap == null)
			{
				showShareContentWindow(shareContent, null);
			} else {
				showShareContentWindow(shareContent,shareBitmap);		
			}
			
		}		
	}
	
	private void auth(long appid, String appSecret)
	{
		// The listener decides how authorization continues; AuthHelper.auth below starts the flow.
		AuthHelper.register(context, appid, appSecret, new OnAuthListener() {
			
			// Without a usable client app, authorization falls back to the Authorize activity. Its
			// result comes back through the receiver registered in share().
			public void onWeiBoNotInstalled() {
				AuthHelper.unregister(context);
				Intent i = new Intent(context,Authorize.class);
				context.startActivity(i);
			}
		
			public void onWeiboVersionMisMatch() {
				AuthHelper.unregister(context);
				Intent i = new Intent(context,Authorize.class);
				context.startActivity(i);
			}
		
			// AUTHORIZETIME is saved in seconds so the expiry check in share() can add EXPIRES_IN
			// to it on the next call. The popup then opens directly, without waiting for the
			// broadcast.
			public void onAuthPassed(String name, WeiboToken token) {    										
				Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
				Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(token.expiresIn));
				Util.saveSharePersistent(context, "OPEN_ID", token.openID);
				Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(context, "CLIENT_ID", XShareConfig.TENCENT_APP_KEY);
				Util.saveSharePersistent(context, "AUTHORIZETIME",
						String.valueOf(System.currentTimeMillis() / 1000l));
				
				accessToken = token.accessToken;
				AccountModel account = new AccountModel(accessToken);
				weiboAPI = new WeiboAPI(account);
				if(shareBitmap == null)
				{
					showShareContentWindow(shareContent, null);
				} else {
					showShareContentWindow(shareContent,shareBitmap);
				}		
			}
			
			// Failure removes both the SSO registration and the broadcast receiver before
			// reporting, so no later broadcast reopens the popup.
			public void onAuthFail(int result, String err) {
				AuthHelper.unregister(context);
				context.getApplicationContext().unregisterReceiver(receiver);
				receiver = null;
				XShareLog.e(TAG, "tencent share error: " + err);
				if(actionListener != null)
				{
					actionListener.onError(Platform.TENCENTWEIBO, new Throwable(err));
				}
			}
		});   
		
		AuthHelper.auth(context, "");
	}
	
	/**
	 * One callback serves both post calls. It hides the waiting indicator and the popup before
	 * reporting. A null result counts as an error with a null message.
	 */
	private HttpCallback mCallBack = new HttpCallback() {		
		@Override
		public void onResult(Object object) {
			ModelResult result = (ModelResult) object;
			stopWaiting();
			share.dismiss();
					
			if (result != null && result.isSuccess()){
				XShareLog.i(TAG, "tencent share complete");
				if(actionListener != null)
				{
					actionListener.onComplete(Platform.TENCENTWEIBO);
				}
				
            } else {
            	String errorMessage = result != null ? result.getError_message() : null;
            	XShareLog.e(TAG, "tencent share error: " + errorMessage);
				if(actionListener != null)
				{
					actionListener.onError(Platform.TENCENTWEIBO, new Throwable(errorMessage));
				}
            }
		}
	};
	
	/**
	 * Handles the web authorization result. It reads the token that was persisted, not anything
	 * carried in the intent.
	 */
	private class TencentAuthReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.lorlefen.broadcast.tencentauth")) {
				
			    accessToken = Util.getSharePersistent(context, "ACCESS_TOKEN");
				AccountModel account = new AccountModel(accessToken);
				weiboAPI = new WeiboAPI(account);
				
				if(shareBitmap == null)
				{
					showShareContentWindow(shareContent, null);
				} else {
					showShareContentWindow(shareContent,shareBitmap);
				}
				// One-shot: clearing the field keeps share() from unregistering this receiver a
				// second time.
				context.unregisterReceiver(this);
				receiver = null;
			}			
		}
	}
	
	/**
	 * The layout and view ids are looked up by name through ResourceUtil. The context must be an
	 * Activity, because the popup is anchored to its decor view.
	 */
	public void showShareContentWindow(final String shareText,final Bitmap bitmap) {		      

		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(ResourceUtil.getLayoutId(context, "window_share_content"), null);
		
		ImageView iv = contentView.findViewById(ResourceUtil.getId(context, "share_img"));
		EditText editText = contentView.findViewById(ResourceUtil.getId(context, "share_txt"));
		TextView tv_title = contentView.findViewById(ResourceUtil.getId(context, "tv_title"));
		LinearLayout llc = contentView.findViewById(ResourceUtil.getId(context, "ll_cancel"));
		LinearLayout lls = contentView.findViewById(ResourceUtil.getId(context, "ll_share"));		
		
		// With no image, the image view is removed from the layout rather than left empty.
		if(bitmap == null)
		{
			iv.setVisibility(View.GONE);
		} else {
			iv.setImageBitmap(bitmap);
		}		
		editText.setText(shareText);
		tv_title.setText("分享到腾讯微博");
		
		llc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				if (share != null && share.isShowing()) {
					share.dismiss();
				}				
			}
		});
		
		lls.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startWaiting(null, "加载中...", context);
				// The post type depends on the shareBitmap field. The text sent is whatever is in
				// the EditText, so user edits replace shareText.
				if(shareBitmap == null)
				{
					weiboAPI.addWeibo(context, editText.getText().toString(), requestFormat, 0.0, 0.0, 0, 0, mCallBack, null, 4);
				} else {
					weiboAPI.addPic(context, editText.getText().toString(), requestFormat, 0.0 , 0.0, bitmap , 0, 0, mCallBack, null , 4);
				}
			}
		});
		
		// The popup is full-screen and focusable so the EditText can take input, and it resizes
		// when the soft keyboard opens.
		share = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		share.setOutsideTouchable(true);
		share.setFocusable(true);
		share.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		share.showAtLocation(((Activity) context).getWindow().getDecorView(),Gravity.CENTER, 0, 0);
    }

}
