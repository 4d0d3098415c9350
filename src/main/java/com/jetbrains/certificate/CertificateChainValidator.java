package com.jetbrains.certificate;

import com.jetbrains.licensing.core.CertificateInfo;
import com.intellij.openapi.util.Pair;
import com.jetbrains.licensing.core.SignatureUtil;
import com.jetbrains.licensing.core.crypto.rsa.params.keys.RsaKeyParameters;
import com.guard.runtime.core.RuntimeState;
import com.data.store.proxy.ReflectionHelper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Methods and fields are resolved reflectively from keyed handles.
public class CertificateChainValidator {

    private final Pair source;
    private static boolean strictMode;
    private static final String[] STRING_TABLE;
    private static final String[] STRING_CACHE;

    // Decodes the encrypted string table.
    static {
        String[] table = new String[8];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '\u0005';
        int position = -1;
        setStrictMode(false);
        int key = 17;
        boolean lastSegment = false;
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 44;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastSegment) {
                break;
            }
            data = "";
            dataLength = "".length();
            partLength = 'P';
            position = -1;
            key = 82;
            lastSegment = true;
        }
        STRING_TABLE = table;
        STRING_CACHE = new String[8];
    }

    public CertificateChainValidator(Pair source) {
        this.source = source;
    }

    @NotNull
    protected Object createCertificate(char c, short s, int i) throws Exception {
        try {
            long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
            Object[] factoryArgs = ReflectionHelper.args(decryptString(790614240 + (char) -27469, 790614240 + 17577, (int) key));
            Method factoryGetter = ReflectionHelper.method(-5101852778806711197L, key);
            Object factory;
            try {
                factory = factoryGetter.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] streamArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) source.first));
            Method generate = ReflectionHelper.method(-5101770194385645026L, key);
            try {
                return (Certificate) generate.invoke(factory, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @NotNull
    public final Object verifyChain(byte[] leafBytes,
                                    Collection intermediateCertificates,
                                    long key,
                                    boolean skipLeafDate) throws Exception {
        try {
            long anchorKey = key ^ 0x275d389bafd6L;
            int anchorChar = (int) (anchorKey >>> 48);
            int anchorShort = (int) (anchorKey << 16 >>> 48);
            int anchorInt = (int) (anchorKey << 32 >>> 32);
            long algorithmKey = key ^ 0x298d6056e777L;
            long rsaKey = key ^ 0x2639a8480647L;
            long verifyKey = key ^ 0xa488bb0959L;
            boolean strict = isStrictMode();

            Object[] factoryArgs = ReflectionHelper.args(decryptString(398190660 - 7680, 398190660 - 19328, (int) key));
            Method factoryGetter = ReflectionHelper.method(1649642034056217525L, key);
            CertificateFactory factory;
            try {
                factory = (CertificateFactory) factoryGetter.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] crlArgs = ReflectionHelper.args(new ByteArrayInputStream((byte[]) source.second));
            Method generateCrls = ReflectionHelper.method(1651474495175120925L, key);
            Collection crlList;
            try {
                crlList = (Collection) generateCrls.invoke(factory, crlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] leafArgs = ReflectionHelper.args(new ByteArrayInputStream(leafBytes));
            Method generateCertificate = ReflectionHelper.method(1649716407034478024L, key);
            X509Certificate leaf;
            try {
                leaf = (X509Certificate) generateCertificate.invoke(factory, leafArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Set<Certificate> certSet = new HashSet<>();
            certSet.add(leaf);
            boolean trusted = false;
            int failure = 0;

            try {
                X509Certificate anchor = (X509Certificate) createCertificate((char) anchorChar, (short) anchorShort, anchorInt);

                X509CertSelector selector = new X509CertSelector();
                Object[] selectorArgs = ReflectionHelper.args(leaf);
                Method selectorSetter = ReflectionHelper.method(1651508233037465319L, key);
                try {
                    selectorSetter.invoke(selector, selectorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(anchor, null)), selector);

                if (!strict) {
                    Object[] flagArgs = ReflectionHelper.args(false);
                    Method flagSetter = ReflectionHelper.method(1651584020541285218L, key);
                    try {
                        flagSetter.invoke(params, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                if (strict || !skipLeafDate) {
                    Object[] leafGetterArgs = ReflectionHelper.noArgs();
                    Method leafGetter = ReflectionHelper.method(1651639677626570719L, key);
                    Object leafValue;
                    try {
                        leafValue = leafGetter.invoke(leaf, leafGetterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] valueArgs = ReflectionHelper.args(leafValue);
                    Method paramsSetter = ReflectionHelper.method(1651181398425029596L, key);
                    try {
                        paramsSetter.invoke(params, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                // In strict mode only the first intermediate is read and no store is added for it.
                boolean addStore = true;
                Iterator intermediates = intermediateCertificates.iterator();
                while (intermediates.hasNext()) {
                    byte[] der = (byte[]) intermediates.next();
                    Object[] derArgs = ReflectionHelper.args(new ByteArrayInputStream(der));
                    Method generate = ReflectionHelper.method(1649716407034478024L, key);
                    Certificate intermediate;
                    try {
                        intermediate = (Certificate) generate.invoke(factory, derArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    certSet.add(intermediate);
                    if (strict) {
                        addStore = false;
                        break;
                    }
                }

                if (addStore) {
                    Object[] storeArgs = ReflectionHelper.args(decryptString(398190660 - 7677, 398190660 - 17561, (int) key),
                            new CollectionCertStoreParameters(certSet));
                    Method storeGetter = ReflectionHelper.method(1651242856790180710L, key);
                    Object collectionCertStore;
                    try {
                        collectionCertStore = storeGetter.invoke(null, storeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] addStoreArgs = ReflectionHelper.args(collectionCertStore);
                    Method storeAdder = ReflectionHelper.method(1651322537942536267L, key);
                    try {
                        storeAdder.invoke(params, addStoreArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                Object[] builderArgs = ReflectionHelper.args(decryptString(398190660 - 7678, -398190660 - -14122, (int) key));
                Method builderGetter = ReflectionHelper.method(1651401545858093521L, key);
                Object builder;
                try {
                    builder = builderGetter.invoke(null, builderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] buildArgs = ReflectionHelper.args(params);
                Method build = ReflectionHelper.method(1650869483469411548L, key);
                Object builderResult;
                try {
                    builderResult = build.invoke(builder, buildArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] pathArgs = ReflectionHelper.noArgs();
                Method pathGetter = ReflectionHelper.method(1650934535777298847L, key);
                CertPath certPath;
                try {
                    certPath = (CertPath) pathGetter.invoke(builderResult, pathArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (certPath != null) {
                    Object[] validatorArgs = ReflectionHelper.args(decryptString(398190660 - 7683, 398190660 - 23572, (int) key));
                    Method validatorGetter = ReflectionHelper.method(1651033065280351710L, key);
                    Object validator;
                    try {
                        validator = validatorGetter.invoke(null, validatorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] validateArgs = ReflectionHelper.args(certPath, params);
                    Method validate = ReflectionHelper.method(1651093780669676388L, key);
                    try {
                        trusted = (CertPathValidatorResult) validate.invoke(validator, validateArgs) != null;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] listArgs = ReflectionHelper.noArgs();
                    Method listGetter = ReflectionHelper.method(1650610463833297242L, key);
                    List certList;
                    try {
                        certList = (List) listGetter.invoke(certPath, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    if ((strict || certList != null) && !certList.isEmpty()) {
                        List chain = new ArrayList<>(certList);
                        chain.add(anchor);
                        X509Certificate previousCert = null;

                        // Each certificate must be signed by the key of the one after it.
                        for (Object entry : chain) {
                            X509Certificate cc = X509Certificate.class.cast(entry);
                            if (strict) {
                                break;
                            }
                            if (previousCert == null) {
                                previousCert = cc;
                                continue;
                            }

                            PublicKey pk = cc.getPublicKey();
                            Object[] nameArgs = ReflectionHelper.noArgs();
                            Method nameGetter = ReflectionHelper.method(1650642797603563297L, key);
                            String algorithm;
                            try {
                                algorithm = (String) nameGetter.invoke(previousCert, nameArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Pair alg = SignatureUtil.resolveAlgorithm(algorithm, algorithmKey);

                            if (alg != null && pk instanceof RSAPublicKey) {
                                RsaKeyParameters rsaParameters = new RsaKeyParameters(rsaKey,
                                        false,
                                        RSAPublicKey.class.cast(pk).getModulus(),
                                        RSAPublicKey.class.cast(pk).getPublicExponent());
                                Object[] tbsArgs = ReflectionHelper.noArgs();
                                Method tbsGetter = ReflectionHelper.method(1650745471719936575L, key);
                                byte[] tbs;
                                try {
                                    tbs = (byte[]) tbsGetter.invoke(previousCert, tbsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] signatureArgs = ReflectionHelper.noArgs();
                                Method signatureGetter = ReflectionHelper.method(1650831168585757587L, key);
                                byte[] signatureBytes;
                                try {
                                    signatureBytes = (byte[]) signatureGetter.invoke(previousCert, signatureArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                trusted = SignatureUtil.verify(alg, rsaParameters, verifyKey, tbs, signatureBytes);
                            } else {
                                Signature verifier = Signature.getInstance(algorithm);
                                Object[] initArgs = ReflectionHelper.args(pk);
                                Method init = ReflectionHelper.method(1652549248867398096L, key);
                                try {
                                    init.invoke(verifier, initArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] tbsArgs = ReflectionHelper.noArgs();
                                Method tbsGetter = ReflectionHelper.method(1650745471719936575L, key);
                                byte[] tbs;
                                try {
                                    tbs = (byte[]) tbsGetter.invoke(previousCert, tbsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                verifier.update(tbs);
                                Object[] signatureArgs = ReflectionHelper.noArgs();
                                Method signatureGetter = ReflectionHelper.method(1650831168585757587L, key);
                                byte[] signatureBytes;
                                try {
                                    signatureBytes = (byte[]) signatureGetter.invoke(previousCert, signatureArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                trusted = verifier.verify(signatureBytes);
                            }

                            if (trusted && pk instanceof RSAPublicKey
                                    && !millerRabinTest(RSAPublicKey.class.cast(pk).getPublicExponent(),
                                    RSAPublicKey.class.cast(pk).getModulus()).get()) {
                                trusted = false;
                                failure = 1;
                            }

                            if (!trusted) {
                                break;
                            }
                            previousCert = cc;
                        }
                    }
                }
            } catch (Exception e) {
                trusted = false;
                failure = 2;
            }

            if (!trusted) {
                String detail = failure > 0 ? decryptString(398190660 - 7684, 398190660 + 617, (int) key) + failure + "" : "";
                throw new ChainException(this, decryptString(398190660 - 7681, 398190660 - 4396, (int) key) + detail);
            }

            Iterator crlIterator = crlList.iterator();
            boolean revoked = crlIterator.hasNext();
            while (revoked) {
                CRL crl = (CRL) crlIterator.next();
                for (Certificate c : certSet) {
                    Object[] revokedArgs = ReflectionHelper.args(c);
                    Method revokedCheck = ReflectionHelper.method(1652635787485997682L, key);
                    try {
                        revoked = (Boolean) revokedCheck.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (strict) {
                        break;
                    }
                    if (revoked) {
                        throw new RevocationException(this, decryptString(398190660 - 7682, -398190660 - -1294, (int) key));
                    }
                }
                if (!strict) {
                    revoked = crlIterator.hasNext();
                }
            }

            CertificateInfo info = CertificateInfo.from(leaf);
            if (RuntimeState.current() == null) {
                return info;
            }
            setStrictMode(!strict);
            return info;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static Supplier<Boolean> millerRabinTest(BigInteger exponent, BigInteger modulus) {
        return () -> {
            try {
                long key = 64985750722708L;
                long powKey = key ^ 0x4f176cd792dcL;
                boolean lenient = isLenient();
                Object[] bitLengthArgs = ReflectionHelper.noArgs();
                Method bitLength = ReflectionHelper.method(6348533303608434671L, key);
                int bitLen;
                try {
                    bitLen = (Integer) bitLength.invoke(modulus, bitLengthArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                BigInteger a = new BigInteger(Math.max(bitLen >> 1, 128), new Random());

                Object[] firstArgs = ReflectionHelper.args(a);
                Method firstStep = ReflectionHelper.method(6348647238434849148L, key);
                Object firstValue;
                try {
                    firstValue = firstStep.invoke(modulus, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionHelper.args(modulus);
                Method secondStep = ReflectionHelper.method(6348193923091928577L, key);
                Object secondValue;
                try {
                    secondValue = secondStep.invoke(firstValue, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] compareArgs = ReflectionHelper.args(secondValue);
                Method compare = ReflectionHelper.method(6348035937195154683L, key);
                boolean result;
                try {
                    result = (Boolean) compare.invoke(a, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (!lenient) {
                    return result;
                }
                if (!result) {
                    return false;
                }

                Object[] powArgs = ReflectionHelper.args(exponent, modulus);
                Method pow = ReflectionHelper.method(6348693258186645604L, key);
                Object expected;
                try {
                    expected = pow.invoke(a, powArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] checkArgs = ReflectionHelper.args(modularPow(a, exponent, powKey, modulus));
                Method check = ReflectionHelper.method(6348035937195154683L, key);
                try {
                    return (Boolean) check.invoke(expected, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable t) {
                throw rethrow(t);
            }
        };
    }

    // Square-and-multiply exponentiation built from reflectively resolved operations.
    private static Object modularPow(BigInteger base, BigInteger exponent, long key, BigInteger modulus) {
        try {
            boolean strict = isStrictMode();
            BigInteger result = (BigInteger) ReflectionHelper.field(-3835719608424875185L, key).get(null);
            if (!strict) {
                Object[] compareArgs = ReflectionHelper.args(modulus);
                Method compare = ReflectionHelper.method(-3835784738728456665L, key);
                boolean matches;
                try {
                    matches = (Boolean) compare.invoke(result, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (matches) {
                    return (BigInteger) ReflectionHelper.field(-3835520957855744856L, key).get(null);
                }
                result = (BigInteger) ReflectionHelper.field(-3835719608424875185L, key).get(null);
            }

            Object[] reduceArgs = ReflectionHelper.args(modulus);
            Method reduce = ReflectionHelper.method(-3835624691357743907L, key);
            BigInteger power;
            try {
                power = (BigInteger) reduce.invoke(base, reduceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            do {
                Object[] signArgs = ReflectionHelper.args(ReflectionHelper.field(-3835520957855744856L, key).get(null));
                Method signCompare = ReflectionHelper.method(-3835427329559861278L, key);
                int sign;
                try {
                    sign = (Integer) signCompare.invoke(exponent, signArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (sign <= 0) {
                    break;
                }
                if (strict) {
                    return exponent;
                }

                Object[] bitArgs = ReflectionHelper.args(0);
                Method bitTest = ReflectionHelper.method(-3835459650829162662L, key);
                boolean bitSet;
                try {
                    bitSet = (Boolean) bitTest.invoke(exponent, bitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (bitSet) {
                    Object[] multiplyArgs = ReflectionHelper.args(power);
                    Method multiply = ReflectionHelper.method(-3835276875483443370L, key);
                    Object product;
                    try {
                        product = multiply.invoke(result, multiplyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] modArgs = ReflectionHelper.args(modulus);
                    Method mod = ReflectionHelper.method(-3835624691357743907L, key);
                    try {
                        result = (BigInteger) mod.invoke(product, modArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                Object[] shiftArgs = ReflectionHelper.args(1);
                Method shift = ReflectionHelper.method(-3835364615673907143L, key);
                try {
                    exponent = (BigInteger) shift.invoke(exponent, shiftArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] squareArgs = ReflectionHelper.args(power);
                Method square = ReflectionHelper.method(-3835276875483443370L, key);
                Object squared;
                try {
                    squared = square.invoke(power, squareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] modArgs = ReflectionHelper.args(modulus);
                Method mod = ReflectionHelper.method(-3835624691357743907L, key);
                try {
                    power = (BigInteger) mod.invoke(squared, modArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (!strict);
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void setStrictMode(boolean strictMode) {
        CertificateChainValidator.strictMode = strictMode;
    }

    public static boolean isStrictMode() {
        return strictMode;
    }

    public static boolean isLenient() {
        boolean strict = isStrictMode();

        if (!strict) {
            return true;
        }

        return false;
    }

    // Decrypts and caches an entry of the string table.
    private static String decryptString(int selector, int seed, int key) {
        int index = (selector ^ key ^ 0xffffdc26) & 0xffff;
        if (STRING_TABLE[index] == null) return "";
        if (STRING_CACHE[index] == null) {
            char[] chars = STRING_TABLE[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 134; break;
                case 1: shift = 218; break;
                case 2: shift = 133; break;
                case 3: shift = 243; break;
                case 4: shift = 199; break;
                case 5: shift = 86; break;
                case 6: shift = 248; break;
                case 7: shift = 193; break;
                case 8: shift = 20; break;
                case 9: shift = 235; break;
                case 10: shift = 70; break;
                case 11: shift = 249; break;
                case 12: shift = 167; break;
                case 13: shift = 53; break;
                case 14: shift = 183; break;
                case 15: shift = 213; break;
                case 16: shift = 58; break;
                case 17: shift = 14; break;
                case 18: shift = 151; break;
                case 19: shift = 189; break;
                case 20: shift = 12; break;
                case 21: shift = 229; break;
                case 22: shift = 112; break;
                case 23: shift = 62; break;
                case 24: shift = 253; break;
                case 25: shift = 117; break;
                case 26: shift = 51; break;
                case 27: shift = 81; break;
                case 28: shift = 211; break;
                case 29: shift = 0; break;
                case 30: shift = 87; break;
                case 31: shift = 88; break;
                case 32: shift = 168; break;
                case 33: shift = 194; break;
                case 34: shift = 237; break;
                case 35: shift = 226; break;
                case 36: shift = 223; break;
                case 37: shift = 163; break;
                case 38: shift = 122; break;
                case 39: shift = 172; break;
                case 40: shift = 93; break;
                case 41: shift = 67; break;
                case 42: shift = 124; break;
                case 43: shift = 228; break;
                case 44: shift = 187; break;
                case 45: shift = 91; break;
                case 46: shift = 197; break;
                case 47: shift = 136; break;
                case 48: shift = 84; break;
                case 49: shift = 7; break;
                case 50: shift = 119; break;
                case 51: shift = 195; break;
                case 52: shift = 191; break;
                case 53: shift = 107; break;
                case 54: shift = 165; break;
                case 55: shift = 120; break;
                case 56: shift = 145; break;
                case 57: shift = 3; break;
                case 58: shift = 147; break;
                case 59: shift = 97; break;
                case 60: shift = 217; break;
                case 61: shift = 254; break;
                case 62: shift = 49; break;
                case 63: shift = 181; break;
                case 64: shift = 247; break;
                case 65: shift = 160; break;
                case 66: shift = 123; break;
                case 67: shift = 210; break;
                case 68: shift = 21; break;
                case 69: shift = 177; break;
                case 70: shift = 130; break;
                case 71: shift = 121; break;
                case 72: shift = 244; break;
                case 73: shift = 204; break;
                case 74: shift = 28; break;
                case 75: shift = 66; break;
                case 76: shift = 13; break;
                case 77: shift = 40; break;
                case 78: shift = 196; break;
                case 79: shift = 250; break;
                case 80: shift = 146; break;
                case 81: shift = 22; break;
                case 82: shift = 140; break;
                case 83: shift = 185; break;
                case 84: shift = 202; break;
                case 85: shift = 85; break;
                case 86: shift = 245; break;
                case 87: shift = 205; break;
                case 88: shift = 148; break;
                case 89: shift = 110; break;
                case 90: shift = 190; break;
                case 91: shift = 69; break;
                case 92: shift = 192; break;
                case 93: shift = 170; break;
                case 94: shift = 118; break;
                case 95: shift = 90; break;
                case 96: shift = 42; break;
                case 97: shift = 255; break;
                case 98: shift = 182; break;
                case 99: shift = 251; break;
                case 100: shift = 143; break;
                case 101: shift = 105; break;
                case 102: shift = 47; break;
                case 103: shift = 221; break;
                case 104: shift = 233; break;
                case 105: shift = 149; break;
                case 106: shift = 131; break;
                case 107: shift = 152; break;
                case 108: shift = 128; break;
                case 109: shift = 169; break;
                case 110: shift = 203; break;
                case 111: shift = 161; break;
                case 112: shift = 135; break;
                case 113: shift = 220; break;
                case 114: shift = 44; break;
                case 115: shift = 34; break;
                case 116: shift = 109; break;
                case 117: shift = 214; break;
                case 118: shift = 4; break;
                case 119: shift = 2; break;
                case 120: shift = 29; break;
                case 121: shift = 46; break;
                case 122: shift = 232; break;
                case 123: shift = 94; break;
                case 124: shift = 230; break;
                case 125: shift = 236; break;
                case 126: shift = 99; break;
                case 127: shift = 225; break;
                case 128: shift = 162; break;
                case 129: shift = 184; break;
                case 130: shift = 186; break;
                case 131: shift = 125; break;
                case 132: shift = 227; break;
                case 133: shift = 198; break;
                case 134: shift = 238; break;
                case 135: shift = 54; break;
                case 136: shift = 19; break;
                case 137: shift = 9; break;
                case 138: shift = 101; break;
                case 139: shift = 212; break;
                case 140: shift = 38; break;
                case 141: shift = 77; break;
                case 142: shift = 52; break;
                case 143: shift = 231; break;
                case 144: shift = 102; break;
                case 145: shift = 215; break;
                case 146: shift = 137; break;
                case 147: shift = 36; break;
                case 148: shift = 242; break;
                case 149: shift = 208; break;
                case 150: shift = 246; break;
                case 151: shift = 155; break;
                case 152: shift = 98; break;
                case 153: shift = 144; break;
                case 154: shift = 18; break;
                case 155: shift = 57; break;
                case 156: shift = 200; break;
                case 157: shift = 252; break;
                case 158: shift = 78; break;
                case 159: shift = 59; break;
                case 160: shift = 240; break;
                case 161: shift = 209; break;
                case 162: shift = 63; break;
                case 163: shift = 179; break;
                case 164: shift = 113; break;
                case 165: shift = 164; break;
                case 166: shift = 180; break;
                case 167: shift = 159; break;
                case 168: shift = 65; break;
                case 169: shift = 114; break;
                case 170: shift = 15; break;
                case 171: shift = 239; break;
                case 172: shift = 39; break;
                case 173: shift = 56; break;
                case 174: shift = 234; break;
                case 175: shift = 103; break;
                case 176: shift = 106; break;
                case 177: shift = 127; break;
                case 178: shift = 76; break;
                case 179: shift = 108; break;
                case 180: shift = 48; break;
                case 181: shift = 80; break;
                case 182: shift = 6; break;
                case 183: shift = 55; break;
                case 184: shift = 23; break;
                case 185: shift = 174; break;
                case 186: shift = 207; break;
                case 187: shift = 206; break;
                case 188: shift = 176; break;
                case 189: shift = 216; break;
                case 190: shift = 82; break;
                case 191: shift = 142; break;
                case 192: shift = 16; break;
                case 193: shift = 219; break;
                case 194: shift = 71; break;
                case 195: shift = 72; break;
                case 196: shift = 41; break;
                case 197: shift = 116; break;
                case 198: shift = 157; break;
                case 199: shift = 224; break;
                case 200: shift = 100; break;
                case 201: shift = 158; break;
                case 202: shift = 115; break;
                case 203: shift = 24; break;
                case 204: shift = 74; break;
                case 205: shift = 173; break;
                case 206: shift = 33; break;
                case 207: shift = 64; break;
                case 208: shift = 73; break;
                case 209: shift = 11; break;
                case 210: shift = 171; break;
                case 211: shift = 154; break;
                case 212: shift = 132; break;
                case 213: shift = 201; break;
                case 214: shift = 156; break;
                case 215: shift = 153; break;
                case 216: shift = 27; break;
                case 217: shift = 5; break;
                case 218: shift = 79; break;
                case 219: shift = 111; break;
                case 220: shift = 45; break;
                case 221: shift = 129; break;
                case 222: shift = 96; break;
                case 223: shift = 104; break;
                case 224: shift = 30; break;
                case 225: shift = 188; break;
                case 226: shift = 10; break;
                case 227: shift = 68; break;
                case 228: shift = 222; break;
                case 229: shift = 95; break;
                case 230: shift = 61; break;
                case 231: shift = 126; break;
                case 232: shift = 32; break;
                case 233: shift = 1; break;
                case 234: shift = 83; break;
                case 235: shift = 37; break;
                case 236: shift = 31; break;
                case 237: shift = 26; break;
                case 238: shift = 89; break;
                case 239: shift = 166; break;
                case 240: shift = 43; break;
                case 241: shift = 150; break;
                case 242: shift = 92; break;
                case 243: shift = 175; break;
                case 244: shift = 241; break;
                case 245: shift = 60; break;
                case 246: shift = 35; break;
                case 247: shift = 75; break;
                case 248: shift = 8; break;
                case 249: shift = 178; break;
                case 250: shift = 17; break;
                case 251: shift = 50; break;
                case 252: shift = 141; break;
                case 253: shift = 25; break;
                case 254: shift = 138; break;
                default: shift = 139; break;
            }
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            STRING_CACHE[index] = new String(chars).intern();
        }
        return STRING_CACHE[index];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
