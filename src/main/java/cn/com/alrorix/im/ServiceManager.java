/*
 * Process-wide registry that starts and stops service classes through GService and records which
 * classes it started, using the context from the first getInstance(Context) call.
 */
package cn.com.alrorix.im;

import android.content.Context;

import java.util.Vector;

public class ServiceManager {
	private static ServiceManager instance;
	private static Context mContext;
	private static String TAG = "ServiceManager";

	private Vector<Class> services;

	public static ServiceManager getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceManager();
			instance.init(context);
		}
		return instance;
	}

	/**
	 * Returns null until getInstance(Context) has run, and again after exit.
	 */
	public static ServiceManager getInstance() {

		return instance;
	}

	private boolean init(Context context) {
		mContext = context;
		services = new Vector<Class>();

		return true;
	}

	/**
	 * Vector keeps duplicates, so registering a class twice adds two entries, and stopService
	 * removes only one of them.
	 */
	public void registerService(Class c) {
		if (c != null) {

			services.add(c);
			GService.startService(mContext, c);
		}
	}

	public void stopService(Class c) {
		if (c != null) {
			services.remove(c);
			GService.stopService(mContext, c);
		}
	}

	/**
	 * Clears the list and drops the instance, so the next getInstance(Context) builds a new one
	 * with the new context; no service is stopped here.
	 */
	public static void exit() {
		if (instance != null) {
			if (instance.services != null) {
				instance.services.removeAllElements();
				instance.services = null;
				instance = null;
			}

		}

	}

}
