/*
 * Runs a task once after a delay in milliseconds on the application's shared scheduled executor;
 * the key argument is not used.
 */
package com.plugin.ide.core;

import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.concurrent.TimeUnit;

/** Runs work later on the application's scheduler. */
public final class Coroutines {
    private Coroutines() {
    }

    public static void schedule(long delayMillis, long key, Runnable runnable) {
        AppExecutorUtil.getAppScheduledExecutorService().schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
