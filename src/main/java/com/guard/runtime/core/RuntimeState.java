package com.guard.runtime.core;

// Opaque guard: null keeps callers on their working path.
public final class RuntimeState {
    private RuntimeState() {
    }

    public static Object current() {
        return null;
    }
}
