package com.data.store.proxy;

/** Reads the text of the field the binding names, or with a field name, of that field inside the object the binding names. */
final class NamedBinding implements ObjectSink {
    private final String fieldName;
    private final Binding binding;
    private boolean inside;
    Object value;

    NamedBinding(String fieldName, Binding binding) {
        this.fieldName = fieldName;
        this.binding = binding;
    }

    public boolean beginObject(String name) {
        inside |= binding.name.equals(name);
        return true;
    }

    public boolean endObject(String name) {
        inside &= !binding.name.equals(name);
        return true;
    }

    public boolean beginArray(String name) {
        return true;
    }

    public boolean endArray(String name) {
        return true;
    }

    public boolean acceptValue(String name, String text) {
        if (fieldName == null ? binding.name.equals(name) : inside && fieldName.equals(name)) {
            value = text;
            return false;
        }
        return true;
    }
}
