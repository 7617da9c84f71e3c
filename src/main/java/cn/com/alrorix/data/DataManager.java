/*
 * Keeps one lazily created shared object holding a user id string and a JUser. init and
 * getInstance are both static synchronized on the class, so simultaneous first calls build a
 * single instance; the instance's own fields are public and unguarded.
 */
package cn.com.alrorix.data;

import cn.com.alrorix.im.JUser;
import cn.com.alrorix.utils.L;

public class DataManager {
    private static final String TAG = "DataManager";

    private static DataManager mSingleton = null;

    public String userId;

    public JUser jUser;

    public JUser getjUser() {
        return jUser;
    }

    public void setjUser(JUser jUser) {
        this.jUser = jUser;
    }

    private DataManager() {

    }

    public static synchronized boolean init() {
        if (mSingleton != null) {
            return true;
        } else {
            try {
                mSingleton = new DataManager();
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * If init reports failure, it logs and returns null.
     */
    public static final synchronized DataManager getInstance() {

        if (mSingleton == null) {
            if (!init()) {
                L.debug(TAG, "Failed to init itself");
            }
        }

        return mSingleton;
    }
}
