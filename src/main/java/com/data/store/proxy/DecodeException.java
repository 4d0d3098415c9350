package com.data.store.proxy;

import java.io.IOException;

/** The data is well-formed JSON but not laid out as ByteCipher reads it. */
public final class DecodeException extends IOException {
    public DecodeException(String message) {
        super(message);
    }
}
