/*
 * Runs QHttpClientImpl's requests on one shared pool of four threads; a fifth concurrent task
 * waits in the queue until a thread frees up.
 */
package cn.com.alrorix.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small fixed pool for network work.
 */
public class QThreadExecutor {

    private static QThreadExecutor instance;

    private ExecutorService pool = Executors.newFixedThreadPool(4);

    private QThreadExecutor() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two pools.
     */
    public static synchronized QThreadExecutor getInstance() {
        if (instance == null) {
            instance = new QThreadExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
