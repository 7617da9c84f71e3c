/*
 * Keeps one shared list of open screens. Screens register through addActivity or
 * addFragmentActivity, and exit() finishes every registered screen and then empties the list.
 */
package cn.com.alrorix.ui.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, so that exit() can close them all. It only finishes the screens; the
 * process keeps running.
 */
public class ActivityManager {

    private static ActivityManager instance;

    /** Screens added and not yet removed; BaseActivity removes itself in onDestroy. */
    public List<Activity> activityList = new ArrayList<Activity>();

    private ActivityManager() {
    }

    /**
     * Creates the single instance on first use. It is synchronized so that two threads calling at
     * the same moment cannot each create an instance.
     */
    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void addFragmentActivity(FragmentActivity activity) {
        activityList.add(activity);
    }

    /** Finishes every listed screen and empties the list. */
    public void exit() {
        // Loops over a copy so that removals from activityList while screens finish cannot disturb
        // the iteration. clear() then drops anything still listed.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
