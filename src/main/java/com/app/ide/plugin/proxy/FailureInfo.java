package com.app.ide.plugin.proxy;

/** A licensing failure to show: its message and cause. */
public final class FailureInfo {
    private final String message;
    private final Throwable cause;

    public FailureInfo(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
