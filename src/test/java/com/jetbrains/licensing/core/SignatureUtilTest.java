/*
 * Checks SignatureUtil on the anchor and leaf certificates in the test resources. The leaf's
 * algorithm name resolves to a pair used by verify. The leaf's signed bytes must verify under the
 * anchor's RSA key and fail under the leaf's own key. An ECDSA algorithm name resolves to null.
 */
package com.jetbrains.licensing.core;

import com.intellij.openapi.util.Pair;
import com.jetbrains.licensing.core.crypto.rsa.params.keys.RsaKeyParameters;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SignatureUtilTest {
    private static X509Certificate certificate(String name) throws Exception {
        try (InputStream in = SignatureUtilTest.class.getResourceAsStream("/com/jetbrains/certificate/" + name)) {
            // The X.509 CertificateFactory parses the DER bytes of the resource.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    private static RsaKeyParameters key(X509Certificate certificate) {
        RSAPublicKey key = (RSAPublicKey) certificate.getPublicKey();
        // Only the modulus and public exponent come from the certificate; the first two arguments
        // are fixed.
        return new RsaKeyParameters(0, false, key.getModulus(), key.getPublicExponent());
    }

    /** The per-link check of a chain: a link holds under its issuer's key only; non-RSA links go elsewhere. */
    @Test
    void linkHoldsUnderIssuerKeyOnly() throws Exception {
        X509Certificate anchor = certificate("anchor.der");
        X509Certificate leaf = certificate("leaf.der");
        Pair<String, String> algorithm = SignatureUtil.resolveAlgorithm(leaf.getSigAlgName(), 0);
        // getTBSCertificate gives the bytes that were signed and getSignature the signature over
        // them, so the pair checks a single link.
        assertTrue(SignatureUtil.verify(algorithm, key(anchor), 0, leaf.getTBSCertificate(), leaf.getSignature()));
        // The leaf is signed by the anchor and not by itself, so its own key must not verify it.
        assertFalse(SignatureUtil.verify(algorithm, key(leaf), 0, leaf.getTBSCertificate(), leaf.getSignature()));
        assertNull(SignatureUtil.resolveAlgorithm("SHA256withECDSA", 0));
    }
}
