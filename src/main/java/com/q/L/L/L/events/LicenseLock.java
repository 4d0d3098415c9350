package com.q.L.L.L.events;

/** The event recorder of the login dialog, one for the application. */
public final class LicenseLock extends EventRecorder {
    private static final LicenseLock INSTANCE = new LicenseLock();

    public static LicenseLock getInstance() {
        return INSTANCE;
    }

    /** The user typed the code: the pending request goes on. */
    public void continueRequest() {
        finishRequest();
    }

    /** The user cancelled the sign-in: the pending request ends unsuccessfully. */
    public void cancelRequest() {
        endSession((char) 0, (short) 0, false, 0);
    }
}
