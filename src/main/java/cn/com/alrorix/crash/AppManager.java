/*
 * Keeps a process-wide stack of activities: addActivity pushes one on top, and finishActivity
 * removes it from wherever it sits and then finishes it.
 */
package cn.com.alrorix.crash;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the open activities.
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Finishing is skipped when the activity is already finishing, so this can be called again for
     * such an activity.
     */
    public static void finishActivity(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
