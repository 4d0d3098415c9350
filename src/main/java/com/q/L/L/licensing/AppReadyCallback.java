package com.q.L.L.licensing;

import com.intellij.openapi.application.Application;

/** Work that waits for the application to be ready. */
@FunctionalInterface
interface AppReadyCallback {
    void runWith(Application application);

    /** The application is gone already. */
    default void runNow() {
    }
}
