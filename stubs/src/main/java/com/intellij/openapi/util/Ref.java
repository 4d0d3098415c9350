// Stand-in for the host IDE's class of the same name: a value holder.
package com.intellij.openapi.util;

public final class Ref<T> {
    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
