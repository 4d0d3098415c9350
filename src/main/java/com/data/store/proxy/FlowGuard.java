package com.data.store.proxy;

/** Opaque guard of ByteCipher: a non-null value keeps it on its real path. */
final class FlowGuard {
    private static final int[] STATE = new int[0];

    private FlowGuard() {
    }

    static int[] state() {
        return STATE;
    }
}
