package com.jetbrains.certificate;

// The certificate chain is not trusted.
public class ChainException extends Exception {
    public ChainException(CertificateChainValidator validator, String message) {
        super(message);
    }
}
