/*
 * Callback trio reporting a share's outcome, each tagged with the Platform code.
 */
package com.lorlefen.xshare.platform;

public interface ShareListener {
	
	/**
	 * 分享成功
	 */
	void onComplete(int type);

	/**
	 * 分享失败
	 */
	void onError(int type, Throwable err);
	
	/**
	 * 分享取消
	 */
	void onCancel(int type);

}
