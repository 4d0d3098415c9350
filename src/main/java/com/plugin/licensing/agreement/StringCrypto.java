package com.plugin.licensing.agreement;

/**
 * Decrypts a string embedded in the plug-in. The embedded text is hidden in this copy, so every string it
 * answers is blank ("").
 */
public final class StringCrypto {
    private StringCrypto() {
    }

    public static StringCrypto create(char c, short s, int i) {
        return new StringCrypto();
    }

    public Object decrypt(long key) {
        return "";
    }
}
