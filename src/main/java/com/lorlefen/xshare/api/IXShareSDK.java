/*
 * Contract for the share entry point: initialization reported through InitListener, then show, or
 * share to one Platform code, both reporting through ShareListener.
 */
package com.lorlefen.xshare.api;

import android.content.Context;

import com.lorlefen.xshare.platform.InitListener;
import com.lorlefen.xshare.platform.ShareListener;
import com.lorlefen.xshare.platform.XShareParam;

public interface IXShareSDK {
	
	public void init(Context ctx, InitListener listener);

	public void show(Context ctx, XShareParam param, ShareListener listener);
	
	public void share(Context ctx, int platform, XShareParam param, ShareListener listener);
	
}
