package com.plugin.ide.core.tasks;

import java.util.function.Consumer;

/** A licence-server request: the server (the task's client knows its address), and what to do with the licence given. */
public final class PurchaseRequest {
    private final Consumer<Object> callback;

    public PurchaseRequest(String server, Consumer<Object> callback) {
        this.callback = callback;
    }

    void complete(Object license) {
        callback.accept(license);
    }
}
