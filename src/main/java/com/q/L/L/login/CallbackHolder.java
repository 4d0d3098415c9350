package com.q.L.L.login;

import com.data.store.proxy.AsyncResult;
import com.q.L.L.licensing.AuthUserInfo;

import java.util.concurrent.CompletableFuture;

/** Hands the outcome of a manual sign-in to the one who asked for it. */
public class CallbackHolder {
    private final CompletableFuture<AsyncResult<AuthUserInfo>> future;

    public CallbackHolder(CompletableFuture<AsyncResult<AuthUserInfo>> future) {
        this.future = future;
    }

    void complete(AsyncResult<AuthUserInfo> result) {
        future.complete(result);
    }
}
