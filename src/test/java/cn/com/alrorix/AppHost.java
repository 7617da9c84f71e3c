package cn.com.alrorix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cn.com.alrorix.im.MsgSocketService;
import cn.com.alrorix.im.ServiceManager;
import cn.com.alrorix.im.SocketConnection;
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

/** The host's part in runs and tests: the stub servers, the settings pointed at them, started services and alarms. */
public final class AppHost {
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private AppHost() {
    }

    /** Starts the replacement servers on this machine (API state fresh from its seed) and points the app's settings at them. */
    public static void startServers() {
        NetTask.url = "http://127.0.0.1:" + ApiServer.start() + "/api";
        ApiServer.reset();
        String web = "http://127.0.0.1:" + WebServer.start();
        DZApiTools.host = web;
        WXEntryActivity.host = web;
        AboutActivity.url = web + "/about.html";
        RegistActivity.termsUrl = web + "/terms.html";
        SocketConnection.ip = "127.0.0.1";
        SocketConnection.port = ImServer.start();
        services.clear();
        ServiceManager.exit(); // a run is a new process: statics holding the last run's application go
        MsgSocketService.ctx = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // no task of a run ends in the next one
    }

    /** Runs the main looper (and the host's part) until the condition holds or the time is up. */
    public static boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            serve();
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

    /** Launches the app from WelcomeActivity as Android would and follows the screens it opens until it settles. */
    public static Activity launch() {
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (Activity next; (next = next(5000)) != null; ) {
            screen = next;
        }
        return screen;
    }

    /** Launches the app and logs in through LoginActivity with the seed's password; returns the screen that opens. */
    public static Activity login(String phone) {
        Activity login = launch();
        ((CustomEditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((CustomEditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        return next(8000);
    }

    /** Runs the looper until a screen starts another, then creates that one as Android would; null when none does. */
    @SuppressWarnings("unchecked")
    public static Activity next(long millis) {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        if (!until(() -> (started[0] = shadowApp.getNextStartedActivity()) != null, millis)) {
            return null;
        }
        try {
            Class<Activity> screen = (Class<Activity>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(screen, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the services that startService named, stops those that stopService named, delivers due alarms. */
    @SuppressWarnings("unchecked")
    public static void serve() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm != null && alarm.triggerAtTime <= System.currentTimeMillis()) {
            alarms.fireAlarm(alarm);
        }
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService((Class<Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
    }
}
