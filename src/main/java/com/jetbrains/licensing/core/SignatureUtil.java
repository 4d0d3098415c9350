/*
 * Checks RSA signatures through the standard Java security API. resolveAlgorithm turns a signature
 * algorithm name into a pair of signature name and key algorithm. verify then builds a public key
 * from a modulus and exponent and checks the data's signature with that pair. The long key
 * arguments are never read.
 */
package com.jetbrains.licensing.core;

import com.intellij.openapi.util.Pair;
import com.jetbrains.licensing.core.crypto.rsa.params.keys.RsaKeyParameters;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.Locale;

// Verifies RSA signatures made with a named signature algorithm.
public final class SignatureUtil {
    private SignatureUtil() {
    }

    // An RSA signature algorithm ("SHA256withRSA") gives (that name, key algorithm); any other gives null.
    public static Pair<String, String> resolveAlgorithm(String name, long key) {
        // The suffix test ignores case, so "sha256withrsa" also gives ("sha256withrsa", "RSA"),
        // while "SHA256withECDSA" gives null.
        return name.toUpperCase(Locale.ROOT).endsWith("WITHRSA") ? new Pair<>(name, "RSA") : null;
    }

    public static boolean verify(Pair<String, String> algorithm, RsaKeyParameters parameters, long key,
                                 byte[] data, byte[] signature) throws GeneralSecurityException {
        // Throws a GeneralSecurityException when the named algorithm is not available; the pair
        // must not be null.
        Signature verifier = Signature.getInstance(algorithm.first);
        verifier.initVerify(KeyFactory.getInstance(algorithm.second)
                .generatePublic(new RSAPublicKeySpec(parameters.getModulus(), parameters.getExponent())));
        verifier.update(data);
        return verifier.verify(signature);
    }
}
