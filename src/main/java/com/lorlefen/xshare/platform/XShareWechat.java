/*
 * Sends a webpage card with URL, title, text and thumbnail to WeChat, either to a chat or to the
 * timeline, chosen by setType before share. getInstance stores the context, creates the singleton
 * the first time (its constructor builds the IWXAPI from that context), and registers the app when
 * WeChat is installed and supported. share records the platform and listener in static fields, and
 * getPlatform and getListener expose them to code that handles WeChat's response.
 */
package com.lorlefen.xshare.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.lorlefen.xshare.utils.XShareConfig;
import com.lorlefen.xshare.utils.XShareLog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class XShareWechat extends XShareBase{
	
	public static final int TYPE_WECHAT_FRIEND = 0;
	public static final int TYPE_WECHAT_CIRCLE = 1;
		
	private int type;
	
	/**
	 * Static so response-handling code can read it through getPlatform; each share overwrites it.
	 */
	private static int platform = Platform.WECHATFRIEND;

	private String shareContent;
	private Bitmap shareBitmap;
	
	private ShareListener actionListener;
	
	private static XShareWechat instance;
	private static Context context;
	private static IWXAPI api;
	private static ShareListener listener;
	
	/**
	 * Reads the static context, which getInstance assigns before calling this constructor.
	 */
	private XShareWechat() {
		api = WXAPIFactory.createWXAPI(context, XShareConfig.WECHAT_APP_ID, true);
	}

	public static XShareWechat getInstance(Context ctx) {
		context = ctx;
		if (instance == null) {
			instance = new XShareWechat();
		}

		// The check runs on every getInstance call, so a toast appears each time WeChat is missing
		// or unsupported.
		if (isWXAppInstalledAndSupported(context, api)) {
			regToWx();
		}
		return instance;
	}
	
	public void setType(int type)
    {
    	this.type = type;
    }

	
	public static IWXAPI getApi()
	{
		return api;
	}
		
	public void share(Context context, XShareParam param, ShareListener listener) {		
		XShareLog.i(TAG, "wechat share start");
		
		this.context = context;
		this.actionListener = listener;
		this.listener = listener;
		XShareLog.i(TAG, "wechat share param: " + param.toString());
		shareContent = param.getText();
		shareBitmap = param.getImage();
		
		WXWebpageObject webo = new WXWebpageObject();
		webo.webpageUrl = param.getShareUrl();
		WXMediaMessage msg = new WXMediaMessage(webo);
		msg.title = param.getTitle();
		msg.description = param.getText();
		// The thumbnail is scaled to 150x150 and then JPEG-compressed at quality 50. A null image
		// leaves thumbData null.
		msg.thumbData = bitmapToByteArray(shareBitmap == null ? null : Bitmap.createScaledBitmap(shareBitmap, 150, 150, true));
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();		
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		
		// type starts at 0, so WeChat chat is the default. Any value other than 0 or 1 leaves
		// scene unset and platform unchanged.
		if(type == TYPE_WECHAT_FRIEND)
		{
			platform = Platform.WECHATFRIEND;
			req.scene = SendMessageToWX.Req.WXSceneSession;			
		}else if(type == TYPE_WECHAT_CIRCLE)
		{
			platform = Platform.WECHATCIRCLE;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);				
	}		
	 
	private byte[] bitmapToByteArray(Bitmap bitmap)
	 {
		 byte[] result = null;
		 
		 if(bitmap != null)
		 {
			 try 
			 {
				 ByteArrayOutputStream baos = new ByteArrayOutputStream();
				 bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);	
				 result = baos.toByteArray();
				 baos.close();	   
			 }catch (IOException e) {

			}	 
		 }    
		 return result;
	 }
	 
	
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	private static void regToWx() {

		api.registerApp(XShareConfig.WECHAT_APP_ID);
	}
	
	private static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
		boolean installedAndSupported = api.isWXAppInstalled()
				&& api.isWXAppSupportAPI();

		if (!installedAndSupported) Toast.makeText(context, "尚未安装微信,请下载最新版微信客户端", Toast.LENGTH_SHORT).show();
		
		return installedAndSupported;
	}		
	
	public static int getPlatform()
	{
		return platform;
	}

	/**
	 * Never returns null. Before any share, it lazily creates a listener that ignores every event.
	 */
	public static ShareListener getListener()
	{
		if(listener == null)
		{
			listener = new ShareListener(){

				@Override
				public void onComplete(int platform) {					
				}

				@Override
				public void onError(int platform, Throwable t) {					
				}

				@Override
				public void onCancel(int platform) {					
				}				
			};
		}
		return listener;
	}	
}
