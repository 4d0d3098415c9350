package com.jetbrains.licensing.core;

import java.security.cert.X509Certificate;

// Holds a verified value: the leaf certificate of a chain, or a licence content.
public final class CertificateInfo<T> {
    private T value;

    public CertificateInfo(T value) {
        this.value = value;
    }

    public static CertificateInfo<X509Certificate> from(X509Certificate certificate) {
        return new CertificateInfo<>(certificate);
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    public static <T> T unwrap(CertificateInfo<T> info) {
        return info.value;
    }
}
