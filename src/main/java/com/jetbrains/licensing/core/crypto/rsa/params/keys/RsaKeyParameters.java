/*
 * Holds an RSA modulus and exponent for building a public key spec; the constructor's key and
 * isPrivate arguments are not kept.
 */
package com.jetbrains.licensing.core.crypto.rsa.params.keys;

import java.math.BigInteger;

// An RSA key: modulus and exponent.
public final class RsaKeyParameters {
    private final BigInteger modulus;
    private final BigInteger exponent;

    public RsaKeyParameters(long key, boolean isPrivate, BigInteger modulus, BigInteger exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getExponent() {
        return exponent;
    }
}
