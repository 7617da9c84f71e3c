/*
 * Integer codes for each share target, and a mapping from a code to the singleton handler that
 * performs that share.
 */
package com.lorlefen.xshare.platform;

import android.content.Context;

public class Platform {

	public static final int	NONE			= -1;

	public static final int	SINAWEIBO		= 10001;

	public static final int	TENCENTWEIBO	= 10002;

	public static final int	QQ				= 10003;

	public static final int	QZONE			= 10004;

	public static final int	WECHATFRIEND	= 10005;

	public static final int	WECHATCIRCLE	= 10006;
	
	/**
	 * Returns null for NONE or any unknown code. QQ and QZONE share one XShareQQ singleton, and
	 * the two WeChat codes share one XShareWechat. The setType call therefore switches the mode on
	 * that shared instance, and the latest lookup decides which target it shares to.
	 */
	public static XShareBase getPlatform(int pfType, Context ctx) {
		XShareBase platform = null;
		switch (pfType) {
		case SINAWEIBO:
			platform = XShareSina.getInstance();
			break;
		case TENCENTWEIBO:
			platform = XShareTencent.getInstance();
			break;
		case QQ:
			platform = XShareQQ.getInstance();
			((XShareQQ) platform).setType(XShareQQ.TYPE_QQ);
			break;
		case QZONE:
			platform = XShareQQ.getInstance();
			((XShareQQ) platform).setType(XShareQQ.TYPE_QZONE);
			break;
		case WECHATFRIEND:
			platform = XShareWechat.getInstance(ctx);
			((XShareWechat) platform).setType(XShareWechat.TYPE_WECHAT_FRIEND);
			break;
		case WECHATCIRCLE:
			platform = XShareWechat.getInstance(ctx);
			((XShareWechat) platform).setType(XShareWechat.TYPE_WECHAT_CIRCLE);
			break;
		}

		return platform;
	}
	
}
