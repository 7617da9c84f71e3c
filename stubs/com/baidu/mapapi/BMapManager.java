// Stand-in for the Baidu Map SDK's BMapManager (engine start-up). The placeholder map needs no
// engine, key check or network, so init succeeds and reports nothing.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/**
	 * The key and the listener are ignored, and the result is always true.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
