package com.data.store.core.proxy;

import java.util.Map;

/** The claims of a token, by name. */
final class TokenFields {
    private final Map<String, Object> claims;

    TokenFields(Map<String, Object> claims) {
        this.claims = claims;
    }

    /** The claim's value, or null when it is absent or of another type. */
    <T> T get(TypedKey<T> key) {
        Object value = claims.get(key.name);
        return key.type.isInstance(value) ? key.type.cast(value) : null;
    }
}
