package com.plugin.ide.core;

/** A licence the licence server did not give; the server's words as details, if it said any. */
public class PurchaseException extends Exception {
    private final Object details;
    private final boolean reset;

    public PurchaseException(String message, Object details, boolean reset, Throwable cause) {
        super(message, cause);
        this.details = details;
        this.reset = reset;
    }

    /** The task is to start over. */
    public boolean shouldReset() {
        return reset;
    }

    public Object getDetails() {
        return details;
    }
}
