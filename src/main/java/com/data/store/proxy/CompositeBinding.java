package com.data.store.proxy;

import java.util.Arrays;

/** Reads several fields of the entry (object) holding the value the first binding names. */
final class CompositeBinding implements ObjectSink {
    private final Binding[] bindings;
    private final Binding entry;
    private final Object[] found;
    private boolean matched;

    CompositeBinding(Binding[] bindings, Binding entry) {
        this.bindings = bindings;
        this.entry = entry;
        this.found = new Object[bindings.length];
    }

    public boolean beginObject(String name) {
        return true;
    }

    public boolean endObject(String name) {
        if (matched) return false;
        Arrays.fill(found, null);
        return true;
    }

    public boolean beginArray(String name) {
        return true;
    }

    public boolean endArray(String name) {
        return true;
    }

    public boolean acceptValue(String name, String text) {
        matched |= entry.name.equals(text);
        for (int i = 0; i < bindings.length; i++) {
            if (bindings[i].name.equals(name)) found[i] = text;
        }
        return true;
    }

    /** The fields' texts in the bindings' order (one binding: its text alone); null when no entry matched. */
    Object values() {
        if (!matched) return null;
        return found.length == 1 ? found[0] : found;
    }
}
