/*
 * Static helpers that start or stop an Android service by class through an explicit Intent,
 * falling back to GService.class when no class is given and doing nothing when the context is
 * null.
 */
package cn.com.alrorix.im;

import android.content.Context;
import android.content.Intent;

import cn.com.alrorix.utils.L;

public class GService {
	private static final String TAG ="GService";
	
	
	protected Context mContext;
	
	public static void startService(Context context, Class c) {
		
		if (context != null) {
			if (c == null) {
				c = GService.class;
			}
			L.debug(TAG, "GService Start");
			Intent intent = new Intent(context, c);
			context.startService(intent);
		}
	}

	public static void stopService(Context context, Class c) {
		if (context != null) {
			if (c == null) {
				c = GService.class;
			}
			L.debug(TAG, "GService Stop");
			Intent intent = new Intent(context,c);
			context.stopService(intent);
		}
	}

}
