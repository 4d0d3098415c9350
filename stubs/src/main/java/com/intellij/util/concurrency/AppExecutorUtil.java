// Stand-in for the host IDE's class of the same name: the application's shared background executors.
package com.intellij.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class AppExecutorUtil {
    private static final ScheduledExecutorService SERVICE = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "ApplicationPool");
        thread.setDaemon(true);
        return thread;
    });

    private AppExecutorUtil() {
    }

    public static ExecutorService getAppExecutorService() {
        return SERVICE;
    }

    public static ScheduledExecutorService getAppScheduledExecutorService() {
        return SERVICE;
    }
}
