// Stand-in for the sign-in service's handle of a running sign-in.
package com.data.store.proxy;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class AsyncHandle {
    private final CompletableFuture<AsyncResult<?>> future;

    public AsyncHandle(CompletableFuture<? extends AsyncResult<?>> future) {
        this.future = future.thenApply(result -> result);
    }

    public AsyncResult<?> get() {
        return future.join();
    }

    public AsyncResult<?> get(long timeout, TimeUnit unit) {
        return future.completeOnTimeout(AsyncResult.failure("timed out"), timeout, unit).join();
    }

    public CompletableFuture<AsyncResult<?>> whenDone() {
        return future;
    }

    public void cancel() {
        future.complete(AsyncResult.failure("cancelled"));
    }
}
