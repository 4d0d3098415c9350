package com.data.store.proxy;

/** A name ByteCipher looks for in the data: a field name, or the value that marks an entry. */
public final class Binding {
    final String name;

    private Binding(String name) {
        this.name = name;
    }

    public static Binding of(String name) {
        return new Binding(name);
    }

    /** The value read for this binding, or the bound name itself when none was read. */
    public Object resolve(Object value) {
        return value != null ? value : name;
    }
}
