package com.q.L.L.licensing;

import com.intellij.ide.AppLifecycleListener;

/** Runs its work when the application has started. */
final class LifecycleRunner implements AppLifecycleListener {
    private final Runnable runnable;

    LifecycleRunner(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void appStarted() {
        runnable.run();
    }
}
