package com.data.store.proxy;

/** The description of what the licence store is doing, as shown to the user. */
public final class Phase {
    private final String text;

    public Phase(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
