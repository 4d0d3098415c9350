package com.data.store.proxy;

import java.lang.reflect.InvocationHandler;
import java.util.Base64;

/** Splits a held licence text into its fields: id, data, signature, certificate (the last three Base64). */
final class ResultTransform {
    static final InvocationHandler HANDLER = (proxy, method, args) -> String.valueOf(args[0]).split("-");

    private ResultTransform() {
    }

    static byte[] decode(byte[] field) {
        return Base64.getMimeDecoder().decode(field);
    }
}
