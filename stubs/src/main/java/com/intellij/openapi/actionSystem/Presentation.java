// Stand-in for the host IDE's class of the same name: an action's client properties.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.util.Key;

import java.util.HashMap;
import java.util.Map;

public class Presentation {
    private final Map<Key<?>, Object> properties = new HashMap<>();

    public <T> void putClientProperty(Key<T> key, T value) {
        properties.put(key, value);
    }

    public Object getClientProperty(Key<?> key) {
        return properties.get(key);
    }
}
