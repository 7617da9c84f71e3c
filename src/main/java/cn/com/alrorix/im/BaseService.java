/*
 * Runs update() on each start command and, while cycles remain, schedules its own next start
 * through a wake-up alarm after updateMilis. Subclasses override update() and init(); init() runs
 * from the constructor, before the service's onCreate. A cycle count of -1 repeats without limit,
 * while a positive count drops by one per start and the service stops itself when it reaches zero.
 * stop() cancels the pending alarm, and onDestroy calls it before unregistering from the bus.
 */
package cn.com.alrorix.im;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.alrorix.provider.BusProvider;
import cn.com.alrorix.utils.L;

public class BaseService extends Service {
    final private static String TAG = "BaseService"; //$NON-NLS-1$

    private long updateMilis = 5000;
    private int updateCycles = -1;

    public BaseService() {
        init();
    }

    public void setUpdateMilis(long updateMilis) {
        this.updateMilis = updateMilis;
    }

    public void setUpdateCycles(int updateCycles) {
        this.updateCycles = updateCycles;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.debug(TAG, "GService onStart"); //$NON-NLS-1$
        update();

        // Example: with updateCycles set to 3, the third start brings it to 0 and stops without
        // scheduling another alarm.
        if (updateCycles != -1) {
            updateCycles--;
            if (updateCycles <= 0) {
                // Update done, terminating
                stopSelf();
                return START_NOT_STICKY;
            }
        }

        // A null intent leaves nothing to reschedule, so no alarm is set.
        if (intent != null) {
            pendingIntent = PendingIntent.getService(this, 0, intent, 0);
            now = System.currentTimeMillis();
            if (am == null)
                am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, now + updateMilis, pendingIntent);

        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    protected void update() {
        L.debug(TAG, "update"); //$NON-NLS-1$
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private PendingIntent pendingIntent;
    private AlarmManager am;
    private long now;

    protected void init() {
    }

    @Override
    public void onDestroy() {
        stop();
        L.debug(TAG, "GService onDestroy"); //$NON-NLS-1$
        BusProvider.getInstance().unregister(this);
    }

    public void stop() {
        if (am != null) {
            am.cancel(pendingIntent);
            am = null;
        }
    }
}
