package com.data.store.core.proxy;

/** A claim name of a token together with the type of its value. */
final class TypedKey<T> {
    final String name;
    final Class<T> type;

    TypedKey(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }
}
