package com.jetbrains.certificate;

// A certificate of the chain is on a revocation list.
public class RevocationException extends Exception {
    public RevocationException(CertificateChainValidator validator, String message) {
        super(message);
    }
}
