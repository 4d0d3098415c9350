package com.q.L.L.licensing;

import com.intellij.openapi.application.Application;

import java.util.function.Consumer;

/** Hands the user to the consumer once the application is ready; runs the fallback when it is gone. */
final class ConsumerTask implements AppReadyCallback {
    private final Consumer<? super AuthUserInfo> consumer;
    private final Runnable fallback;

    ConsumerTask(Consumer<? super AuthUserInfo> consumer, Runnable fallback) {
        this.consumer = consumer;
        this.fallback = fallback;
    }

    @Override
    public void runWith(Application application) {
        consumer.accept(AuthUserInfo.EMPTY);
    }

    @Override
    public void runNow() {
        fallback.run();
    }
}
