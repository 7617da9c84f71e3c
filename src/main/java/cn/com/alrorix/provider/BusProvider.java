/*
 * Every poster and subscriber must use this one Bus through getInstance, or their events never
 * meet.
 */
package cn.com.alrorix.provider;

import com.squareup.otto.Bus;

/**
 * The app's single Otto bus; everything posts on the main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
