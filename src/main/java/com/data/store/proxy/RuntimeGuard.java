package com.data.store.proxy;

/** Opaque guard of LicenseChecker: a non-null value keeps it on its real path. */
final class RuntimeGuard {
    private static final int[] MARKERS = new int[0];

    private RuntimeGuard() {
    }

    static int[] markers() {
        return MARKERS;
    }
}
