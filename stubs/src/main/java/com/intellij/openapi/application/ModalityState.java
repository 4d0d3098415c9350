// Stand-in for the host IDE's class of the same name: the stand-in host runs everything in one (non-modal) state.
package com.intellij.openapi.application;

public final class ModalityState {
    private static final ModalityState NON_MODAL = new ModalityState();

    private ModalityState() {
    }

    public static ModalityState nonModal() {
        return NON_MODAL;
    }

    public static ModalityState current() {
        return NON_MODAL;
    }

    public boolean accepts(ModalityState requested) {
        return true;
    }
}
