/*
 * Callback pair reporting whether initialization succeeded or failed.
 */
package com.lorlefen.xshare.platform;

public interface InitListener {
	
	/**
	 * 初始化成功
	 */
	void onSuccess();

	/**
	 * 初始化失败
	 */
	void onFailed(Throwable err);

}
