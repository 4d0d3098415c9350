package com.plugin.ide.core.tasks;

/** The attribute of a licence accepted without a check by the licence server; every instance is the same key. */
public final class FlagKey {
    @Override
    public boolean equals(Object other) {
        return other instanceof FlagKey;
    }

    @Override
    public int hashCode() {
        return FlagKey.class.hashCode();
    }
}
