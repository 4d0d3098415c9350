package com.jetbrains.certificate;

import com.intellij.openapi.util.Pair;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CertificateChainValidatorTest {
    /** The key LicenseChecker hands to verifyChain; it picks the string-table slots. */
    private static final long CHECKER_KEY = 1301550044526L ^ 0x2182e229830dL;

    static byte[] read(String name) throws IOException {
        try (InputStream in = CertificateChainValidatorTest.class.getResourceAsStream("/com/jetbrains/certificate/" + name)) {
            return in.readAllBytes();
        }
    }

    /** A keytool chain (leaf signed by the anchor, no revocation list) stops at the blank certificate type. */
    @Test
    void chainCheckStopsAtBlankCertificateType() throws IOException {
        CertificateChainValidator validator = new CertificateChainValidator(new Pair<>(read("anchor.der"), new byte[0]));
        byte[] leaf = read("leaf.der");
        CertificateException e = assertThrows(CertificateException.class,
                () -> validator.verifyChain(leaf, List.of(), CHECKER_KEY, false));
        assertInstanceOf(NoSuchAlgorithmException.class, e.getCause());
    }
}
