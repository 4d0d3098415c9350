package com.data.store.proxy;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Licences made here: an RSA key pair and its self-signed certificate from keytool, made for the test only. */
class LicenseCheckerTest {
    @TempDir
    static Path dir;
    private static KeyStore keys;

    record Spec(String key, Date buildDate, String displayName, boolean isSuppressed) implements RuleSpec {
    }

    @BeforeAll
    static void makeKeyPair() throws Exception {
        Path store = dir.resolve("test.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "test", "-dname", "CN=test", "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", "testpass").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        keys = KeyStore.getInstance(store.toFile(), "testpass".toCharArray());
    }

    /** id-data-signature-certificate, the last three Base64; the data ends on `until`. */
    private static String licence(LocalDate until, boolean badSignature) throws Exception {
        byte[] data = ("{\"id\":\"L1\",\"code\":\"PX\",\"until\":\"" + until + "\"}").getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign((PrivateKey) keys.getKey("test", "testpass".toCharArray()));
        signer.update(data);
        byte[] signature = signer.sign();
        signature[0] ^= badSignature ? 1 : 0;
        Base64.Encoder base64 = Base64.getEncoder();
        return "L1-" + base64.encodeToString(data) + "-" + base64.encodeToString(signature) + "-"
                + base64.encodeToString(keys.getCertificate("test").getEncoded());
    }

    @Test
    void answersTheHeldLicenceUnverified() throws Exception {
        String held = licence(LocalDate.now().plusYears(1), true);
        assertEquals(held, new LicenseChecker(held).evaluate(new NullFilter()));
    }

    /**
     * Every verified query stops at the chain check: CertificateChainValidator.verifyChain asks for a certificate
     * factory of a hidden (blank) type, and the trust anchor (StringCrypto's data) is blank too. So a good or bad
     * signature, a far, near or past expiry all answer null: no licence passes, and the signature, licence id,
     * expiry and grace branches after it are not reached.
     */
    @Test
    void noLicencePassesWithTheBlankTrustAnchor() throws Exception {
        Spec spec = new Spec("PX", new Date(), "Product", false);
        for (LocalDate until : new LocalDate[]{LocalDate.now().plusYears(1), LocalDate.now().plusDays(5),
                LocalDate.now().minusDays(30)}) {
            for (boolean badSignature : new boolean[]{false, true}) {
                LicenseChecker checker = new LicenseChecker(licence(until, badSignature));
                assertNull(checker.evaluate(new ExpiringItem()));
                assertNull(checker.evaluate(new LicenseNode()));
                assertNull(checker.evaluate(spec));
            }
        }
    }
}
