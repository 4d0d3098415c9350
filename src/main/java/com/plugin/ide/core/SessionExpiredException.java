package com.plugin.ide.core;

/** The user's sign-in is no longer valid. */
public class SessionExpiredException extends Exception {
    public SessionExpiredException(String message) {
        super(message);
    }
}
