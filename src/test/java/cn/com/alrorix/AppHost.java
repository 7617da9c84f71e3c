/*
 * Plays the Android system's part in Robolectric runs. startServers starts the local API, web and
 * IM servers, points the app's static settings at them and clears the last run's state, so it must
 * come first in each test. start, launch, login, next and open create screens on a task list and
 * drive their lifecycle in device order. until turns the main looper and calls serve on every
 * turn, so finished screens, startService and stopService requests and due alarms are handled
 * while a condition is polled. After each change of screens, report publishes the task and the
 * process importance to ActivityManager.
 */
package cn.com.alrorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cn.com.alrorix.im.MsgSocketService;
import cn.com.alrorix.im.ServiceManager;
import cn.com.alrorix.im.SocketConnection;
import cn.com.alrorix.im.SocketManager;
import cn.com.alrorix.task.NetTask;
import cn.com.alrorix.ui.activity.AboutActivity;
import cn.com.alrorix.ui.activity.RegistActivity;
import cn.com.alrorix.ui.activity.WelcomeActivity;
import cn.com.alrorix.ui.widget.CustomEditText;
import cn.com.alrorix.utils.DZApiTools;
import cn.com.alrorix.wxapi.WXEntryActivity;
import server.ApiServer;
import server.ImServer;
import server.WebServer;

/** The host's part in runs and tests: the stub servers, the settings pointed at them, the screens' task, started services and alarms. */
public final class AppHost {
    /**
     * Running services keyed by class name. There is one controller per class, so a repeated
     * startService reaches the same instance, as it does on a device.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The app's task: the screens created, the top one last; and those of them that are stopped. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Screens that have been stopped and not restarted; checked so that no screen is paused or
     * stopped twice.
     */
    private static final Set<Activity> stopped = new HashSet<>();

    private AppHost() {
    }

    /** Starts the replacement servers on this machine (API state fresh from its seed) and points the app's settings at them. */
    public static void startServers() {
        // ApiServer.start returns the port it listens on; reset then restores the seed data, so
        // every test starts from the same data.
        NetTask.url = "http://127.0.0.1:" + ApiServer.start() + "/api";
        ApiServer.reset();
        String web = "http://127.0.0.1:" + WebServer.start();
        DZApiTools.host = web;
        WXEntryActivity.host = web;
        AboutActivity.url = web + "/about.html";
        RegistActivity.termsUrl = web + "/terms.html";
        SocketConnection.ip = "127.0.0.1";
        SocketConnection.port = ImServer.start();
        // These statics outlive a single Robolectric test, so the previous test's task and
        // services are cleared here.
        services.clear();
        screens.clear();
        stopped.clear();
        ServiceManager.exit(); // a run is a new process: statics holding the last run's application go
        SocketManager.exit(); // and so does the last run's IM connection
        MsgSocketService.ctx = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // no task of a run ends in the next one
    }

    /** Runs the main looper (and the host's part) until the condition holds or the time is up. */
    public static boolean until(BooleanSupplier condition, long millis) {
        // The deadline is wall-clock time. Each turn idles the looper by 20 ms of virtual time,
        // serves, and then sleeps 20 ms of real time so that server threads and sockets can make
        // progress.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            serve();
            // The condition is checked after serving and before the deadline, so a condition that
            // already holds returns true even when millis is 0.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Starts the app from WelcomeActivity as Android would (UJApplication from the manifest) and returns the first
     * screen it opens: the splash waits for the version check and the auto-login, however long a cold start takes.
     */
    public static Activity start() {
        open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // next returns null if no screen is started within 60 s, and start passes that null on.
        return next(60000);
    }

    /** Starts the app and follows the screens it opens until it settles; returns the screen on top. */
    public static Activity launch() {
        start();
        // The loop body is empty because next does the work: it opens one screen per turn until
        // none is started within 5 s.
        while (next(5000) != null) {
        }
        // serve has already removed finished screens, so the last one in the list is the screen
        // still showing.
        return screens.get(screens.size() - 1).get();
    }

    /** Launches the app and logs in through LoginActivity with the seed's password; returns the screen that opens. */
    public static Activity login(String phone) {
        return login(launch(), phone, "123456");
    }

    /** Logs in on the login screen as a user types; returns the screen that opens. */
    public static Activity login(Activity login, String phone, String password) {
        ((CustomEditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((CustomEditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        // Waits up to 10 s for the screen that the login click starts.
        return next(10000);
    }

    /** Runs the looper until a screen starts another, then opens that one; null when none does. */
    public static Activity next(long millis) {
        // getNextStartedActivity consumes the intent, so the lambda stores the one it saw in this
        // one-element array for open to use.
        Intent[] started = new Intent[1];
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // When until times out, nothing is opened and the result is null.
        return until(() -> (started[0] = shadowApp.getNextStartedActivity()) != null, millis) ? open(started[0]) : null;
    }

    /** Creates the screen that the intent names on top of the task, as Android does: the one below pauses, then stops. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        // The screen below is paused only if it is still running; a screen sent home is already
        // stopped.
        ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (below != null && !stopped.contains(below.get())) {
            below.pause();
        }
        try {
            // setup runs create, start, postCreate, resume and visible, so the new screen is
            // resumed before the one below is stopped, the same order as on a device.
            screens.add(Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // add returns false for a screen already in the set, so stop never runs twice on the same
        // screen.
        if (below != null && stopped.add(below.get())) {
            below.stop();
        }
        // Publishes the new top, so code that asks ActivityManager sees the screen just opened.
        report();
        return screens.get(screens.size() - 1).get();
    }

    /** Ends the screens that finished; the one that comes back on top restarts and resumes, as on a device. */
    private static void finishScreens() {
        List<ActivityController<? extends Activity>> gone = new ArrayList<>();
        for (ActivityController<? extends Activity> screen : screens) {
            // A screen that called finish is removed even when it is in the middle of the task and
            // not on top.
            if (screen.get().isFinishing()) {
                gone.add(screen);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        screens.removeAll(gone);
        for (ActivityController<? extends Activity> screen : gone) {
            // Screens that are leaving pause before the next top restarts, matching the order in
            // which Android pauses a leaving screen before it resumes the one below.
            if (!stopped.contains(screen.get())) {
                screen.pause();
            }
        }
        // Only a top that was stopped restarts. When the finished screens were not above it, the
        // top is still running and is left alone.
        if (!screens.isEmpty() && stopped.remove(screens.get(screens.size() - 1).get())) {
            screens.get(screens.size() - 1).restart().resume();
        }
        for (ActivityController<? extends Activity> screen : gone) {
            // remove returns true for screens already stopped, for example after home; they skip
            // stop but still leave the set. The others stop here, after the new top has resumed.
            if (!stopped.remove(screen.get())) {
                screen.stop();
            }
            // destroy comes after stop and completes each finished screen's lifecycle.
            screen.destroy();
        }
        report();
    }

    /** What ActivityManager reports as the running task: the app's, with its top screen, while it has one. */
    private static void report() {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!screens.isEmpty()) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            // The top of the task is the last screen in the list.
            task.topActivity = screens.get(screens.size() - 1).get().getComponentName();
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(); // and its process: shown or not
        process.pid = android.os.Process.myPid();
        // Cached when the task is empty or its top is stopped, and foreground otherwise.
        process.importance = screens.isEmpty() || stopped.contains(screens.get(screens.size() - 1).get())
                ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(process));
    }

    /** The user presses Home: the top screen pauses and stops, the task stays. */
    public static void home() {
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        // Only the top is paused and stopped; open has already stopped every screen below it.
        top.pause().stop();
        stopped.add(top.get());
        report();
    }

    /** Ends finished screens, creates the services that startService named, stops those that stopService named, delivers due alarms. */
    @SuppressWarnings("unchecked")
    public static void serve() {
        // Runs on every turn of until, so a screen that calls finish is removed within one turn.
        finishScreens();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only the earliest alarm is fired, and only once it is due by wall-clock time; later
        // alarms fire on later turns.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm != null && alarm.triggerAtTime <= System.currentTimeMillis()) {
            alarms.fireAlarm(alarm);
        }
        Intent intent;
        // Drains every startService made since the last turn. Each one reaches onStartCommand with
        // flags 0 and startId 1.
        while ((intent = shadowApp.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    // create runs onCreate only on the first start of each class.
                    controller = Robolectric.buildService((Class<Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            // A stop for a service that was never started is ignored. Removing the entry means a
            // later start creates a fresh instance.
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
    }
}
