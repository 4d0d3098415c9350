package com.data.store.core.proxy;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/** Reads the claims of a token: the top-level strings, numbers and booleans of a JSON object. */
final class TokenCodec {
    private TokenCodec() {
    }

    static <T> TypedKey<T> key(String name, Class<T> type) {
        return new TypedKey<>(name, type);
    }

    static TokenFields parse(String json) {
        Map<String, Object> claims = new HashMap<>();
        try (JsonParser parser = new JsonFactory().createParser(json)) {
            if (parser.nextToken() != JsonToken.START_OBJECT) throw new IOException("not a JSON object");
            while (parser.nextToken() == JsonToken.FIELD_NAME) {
                String name = parser.currentName();
                JsonToken token = parser.nextToken();
                if (token == JsonToken.VALUE_STRING) claims.put(name, parser.getText());
                else if (token.isNumeric()) claims.put(name, parser.getNumberValue());
                else if (token.isBoolean()) claims.put(name, parser.getBooleanValue());
                else parser.skipChildren();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new TokenFields(claims);
    }
}
