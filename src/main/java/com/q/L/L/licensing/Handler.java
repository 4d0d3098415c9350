package com.q.L.L.licensing;

/** Handles the host's request to show the licence dialog for a dialog context. */
public interface Handler {
    void handle(char keyChar, DialogContext context, short keyShort, int keyInt);
}
