package com.data.store.proxy;

import com.data.store.core.Messages;
import com.plugin.licensing.agreement.StringCrypto;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.jetbrains.certificate.CertificateChainValidator;
import com.jetbrains.licensing.core.CertificateInfo;
import com.jetbrains.licensing.core.crypto.rsa.params.keys.RsaKeyParameters;
import com.intellij.util.ReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.text.DateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"SSBasedInspection", "unchecked", "rawtypes"})
public final class LicenseChecker {
    public static final String firstLabel;
    public static final String secondLabel;
    private static final int DEFAULT_LEVEL = 3;
    private final Object delegate;
    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    static {
        long seed = 30625579697769L;
        String[] table = new String[32];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u000b';
        int offset = -1;
        int mask = 77;
        boolean lastBlob = false;
        // Each chunk is XOR-decoded with the mask and a seven-step key cycle; the second blob uses another mask
        while (blobLength > 0) {
            offset++;
            char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int cycle;
                switch (index % 7) {
                    case 0: cycle = 26; break;
                    case 1: cycle = 25; break;
                    case 2: cycle = 91; break;
                    case 3: cycle = 78; break;
                    case 4: cycle = 18; break;
                    case 5: cycle = 78; break;
                    default: cycle = 21; break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ cycle));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((offset += chunkLength) < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0006';
            offset = -1;
            mask = 81;
            lastBlob = true;
        }
        encryptedStrings = table;
        decryptedStrings = new String[32];
        firstLabel = decryptString(-1832088482, -1832076312, (int) seed);
        secondLabel = decryptString(-1832088481, -1832069366, (int) seed);
    }

    public LicenseChecker(Object certificate) {
        this.delegate = new CertificateInfo<>(certificate);
    }

    public Object evaluate(final Object item) {
        long key = 1301550044526L;
        long cryptoSeed = key ^ 0x273d6215eb24L;
        int seedChar = (int) (cryptoSeed >>> 48);
        int seedShort = (int) (cryptoSeed << 16 >>> 48);
        int seedInt = (int) (cryptoSeed << 32 >>> 32);
        long cryptoKey = key ^ 0x480a3587daaaL;
        long parserKey = key ^ 0x39e87833341bL;
        long certificateKey = key ^ 0x2182e229830dL;
        long lookupKey = key ^ 0x80f827f647aL;
        long paramsKey = key ^ 0x7bb4a61854aL;
        long verifyKey = key ^ 0x21266a928a54L;
        // The guard markers select between two evaluation paths throughout this method
        int[] markers = RuntimeGuard.markers();
        try {
            Object[] args;
            Method method;

            args = ReflectionHelper.args((CertificateInfo) delegate);
            method = ReflectionHelper.method(-7708503034126842691L, key);
            Object content;
            try {
                content = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object fields;
            if (markers == null) {
                fields = item;
            } else if (item instanceof NullFilter) {
                return content;
            } else {
                args = ReflectionHelper.args(null, new Class[]{Function.class}, ResultTransform.HANDLER);
                method = ReflectionHelper.method(-7696226696074509540L, key);
                Object transform;
                try {
                    transform = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Function function = (Function) transform;
                args = ReflectionHelper.args(content);
                method = ReflectionHelper.method(-7697265657867938442L, key);
                try {
                    fields = method.invoke(function, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            args = ReflectionHelper.args(fields, 1);
            method = ReflectionHelper.method(-7709599344476364971L, key);
            Object licenseField;
            try {
                licenseField = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(String.valueOf(licenseField).getBytes(StandardCharsets.UTF_8));
            method = ReflectionHelper.method(-7709501854747136715L, key);
            byte[] licenseData;
            try {
                licenseData = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.args(fields, 2);
            method = ReflectionHelper.method(-7709599344476364971L, key);
            Object signatureField;
            try {
                signatureField = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(String.valueOf(signatureField).getBytes(StandardCharsets.UTF_8));
            method = ReflectionHelper.method(-7709501854747136715L, key);
            byte[] signatureData;
            try {
                signatureData = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            CertificateChainValidator parser = new CertificateChainValidator(new Pair(Base64.getMimeDecoder().decode(
                    (String) StringCrypto.create((char) seedChar, (short) seedShort, seedInt).decrypt(cryptoKey)), new byte[0]));
            Class certificateClass = Certificate.class;
            Class wrapperClass = CertificateInfo.class;

            args = ReflectionHelper.args(fields, 3);
            method = ReflectionHelper.method(-7709599344476364971L, key);
            Object certificateField;
            try {
                certificateField = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(String.valueOf(certificateField).getBytes(StandardCharsets.UTF_8));
            method = ReflectionHelper.method(-7709501854747136715L, key);
            byte[] certificateData;
            try {
                certificateData = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(-7699183789927219425L, key);
            Set roots;
            try {
                roots = (Set) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args((CertificateInfo) wrapperClass.cast(parser.verifyChain(certificateData, roots, certificateKey, false)));
            method = ReflectionHelper.method(-7708503034126842691L, key);
            Object unwrapped;
            try {
                unwrapped = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Certificate certificate = (Certificate) certificateClass.cast(unwrapped);

            args = ReflectionHelper.args(decryptString(174978450 - 22091, -174978450 - -6626, (int) key), lookupKey);
            method = ReflectionHelper.method(-7709433423553508688L, key);
            Pair verifier;
            try {
                verifier = (Pair) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            boolean verified = false;
            boolean useSignature = true;
            if (verifier != null) {
                args = ReflectionHelper.noArgs();
                method = ReflectionHelper.method(-7709333419623230058L, key);
                Object publicKey;
                try {
                    publicKey = (PublicKey) method.invoke(certificate, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (markers == null || publicKey instanceof RSAPublicKey) {
                    if (markers != null) {
                        Class rsaClass = RSAPublicKey.class;
                        args = ReflectionHelper.noArgs();
                        method = ReflectionHelper.method(-7709333419623230058L, key);
                        PublicKey certificateKeyValue;
                        try {
                            certificateKeyValue = (PublicKey) method.invoke(certificate, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        publicKey = rsaClass.cast(certificateKeyValue);
                    }
                    RSAPublicKey rsaKey = (RSAPublicKey) publicKey;
                    args = ReflectionHelper.noArgs();
                    method = ReflectionHelper.method(-7709264944507974064L, key);
                    BigInteger modulus;
                    try {
                        modulus = (BigInteger) method.invoke(rsaKey, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    args = ReflectionHelper.noArgs();
                    method = ReflectionHelper.method(-7709181179111795704L, key);
                    BigInteger exponent;
                    try {
                        exponent = (BigInteger) method.invoke(rsaKey, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    args = ReflectionHelper.args(verifier, new RsaKeyParameters(paramsKey, false, modulus, exponent), verifyKey,
                            licenseData, signatureData);
                    method = ReflectionHelper.method(-7709109134259512329L, key);
                    try {
                        verified = (Boolean) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    useSignature = markers == null;
                }
            }
            if (useSignature) {
                args = ReflectionHelper.args(decryptString(174978450 - 22092, 174978450 - 10893, (int) key));
                method = ReflectionHelper.method(-7709067358086394862L, key);
                Signature signature;
                try {
                    signature = (Signature) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = ReflectionHelper.args(certificate);
                method = ReflectionHelper.method(-7710107341008098780L, key);
                try {
                    method.invoke(signature, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = ReflectionHelper.args(licenseData);
                method = ReflectionHelper.method(-7710064757005398785L, key);
                try {
                    method.invoke(signature, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = ReflectionHelper.args(signatureData);
                method = ReflectionHelper.method(-7709993417314141218L, key);
                try {
                    verified = (Boolean) method.invoke(signature, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            boolean valid;
            Object licenseId = null;
            if (markers == null) {
                valid = verified;
            } else {
                if (!verified) {
                    return null;
                }
                licenseId = ByteCipher.decode(licenseData, Binding.of(decryptString(174978450 - 22093, 174978450 - 7037, (int) key)));
                args = ReflectionHelper.args(fields, 0);
                method = ReflectionHelper.method(-7709599344476364971L, key);
                Object idField;
                try {
                    idField = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                valid = idField.equals(licenseId);
            }
            if (!valid) {
                return null;
            }

            boolean trial;
            if (markers == null) {
                trial = item instanceof ExpiringItem;
            } else {
                if (item instanceof ExpiringItem) {
                    return Boolean.TRUE;
                }
                if (item instanceof LicenseNode) {
                    return licenseId;
                }
                if (item instanceof TrialItem) {
                    return ByteCipher.decode(licenseData, Binding.of(decryptString(174978450 - 22094, -174978450 - -4371, (int) key)));
                }
                if (item instanceof PerpetualItem) {
                    return ByteCipher.decode(licenseData, Binding.of(decryptString(174978450 - 22095, 174978450 - 17570, (int) key)));
                }
                if (item instanceof ProductItem) {
                    return ByteCipher.decode(licenseData, Binding.of(decryptString(174978450 - 22096, 174978450 - 8287, (int) key)));
                }
                if (item instanceof BundleItem) {
                    return ByteCipher.decode(licenseData, Binding.of(decryptString(174978450 - 22097, 174978450 - 30035, (int) key)));
                }
                if (item instanceof CountdownItem) {
                    return Boolean.valueOf(String.valueOf(ByteCipher.decode(licenseData,
                            Binding.of(decryptString(174978450 - 22098, 174978450 - 26391, (int) key)))));
                }
                if (item instanceof DateItem) {
                    return ByteCipher.decode(licenseData, Binding.of(decryptString(174978450 - 22083, -174978450 - -13888, (int) key)));
                }
                if (item instanceof EmptyFilter) {
                    return ByteCipher.decode(licenseData, Binding.of(decryptString(174978450 - 22084, 174978450 - 1352, (int) key)));
                }
                if (item instanceof NamedFilter) {
                    return Boolean.parseBoolean(String.valueOf(ByteCipher.decodeField(licenseData,
                            Binding.of(decryptString(174978450 - 22085, -174978450 - -17176, (int) key)), ((NamedFilter) item).key())));
                }
                trial = Boolean.parseBoolean(String.valueOf(ByteCipher.decode(licenseData,
                        Binding.of(decryptString(174978450 - 22086, 174978450 - 22738, (int) key)))));
            }

            if (markers == null) {
                if (item instanceof ChecksumItem) {
                    return hasPrefix(licenseData);
                }
            } else {
                if (item instanceof ChecksumItem) {
                    return trial;
                }
                if (item instanceof ExpiryItem) {
                    return hasPrefix(licenseData);
                }
            }
            Object limitValue = ByteCipher.decode(licenseData, Binding.of(decryptString(174978450 - 22087, 174978450 - 11736, (int) key)));
            int days;
            if (markers != null && limitValue == null) {
                days = 0;
            } else {
                days = (int) Float.parseFloat(String.valueOf(limitValue));
            }

            if (markers == null) {
                if (!(item instanceof NumericItem)) {
                    return null;
                }
            } else {
                if (item instanceof NumericItem) {
                    return days;
                }
                if (item instanceof NamedItem) {
                    return parseDate(ByteCipher.decodeAll(licenseData, Binding.of(((NamedItem) item).key()),
                            Binding.of(decryptString(174978450 - 22088, 174978450 - 10591, (int) key))));
                }
                if (item instanceof LabelItem) {
                    Object parsed = parseDate(ByteCipher.decodeAll(licenseData, Binding.of(((LabelItem) item).key()),
                            Binding.of(decryptString(174978450 - 22089, -174978450 - -18139, (int) key))));
                    if (parsed == null) {
                        return null;
                    }
                    return addDays(parsed, 1);
                }
                if (item instanceof AliasItem) {
                    return parseDate(ByteCipher.decodeAll(licenseData, Binding.of(((AliasItem) item).key()),
                            Binding.of(decryptString(174978450 - 22090, -174978450 - 400, (int) key))));
                }
                if (item instanceof RangeItem) {
                    RangeItem range = (RangeItem) item;
                    return addDays(parseDate(ByteCipher.decodeAll(licenseData, Binding.of(range.key()),
                            Binding.of(decryptString(174978450 - 22075, -174978450 - -29413, (int) key)))), range.offsetDays());
                }
                if (item instanceof LinkItem) {
                    Binding linkKey = Binding.of(((LinkItem) item).key());
                    return linkKey.resolve(ByteCipher.decodeAll(licenseData, linkKey,
                            Binding.of(decryptString(174978450 - 22076, -174978450 - -946, (int) key))));
                }
                if (item instanceof RuleItem) {
                    RuleItem rule = (RuleItem) item;
                    Object decoded = ByteCipher.decodeAll(licenseData, Binding.of(rule.key()),
                            Binding.of(decryptString(174978450 - 22077, 174978450 + 519, (int) key)),
                            Binding.of(decryptString(174978450 - 22089, -174978450 - -18139, (int) key)),
                            Binding.of(decryptString(174978450 - 22075, -174978450 - -29413, (int) key)));
                    if (decoded == null) {
                        return false;
                    }
                    if (!rule.key().equals(((Object[]) Object[].class.cast(decoded))[0])) {
                        return false;
                    }
                    Object expiryStart = parseDate(((Object[]) Object[].class.cast(decoded))[1]);
                    if (expiryStart == null) {
                        return true;
                    }
                    Object expiry = addDays(expiryStart, 1);
                    Predicate nowPredicate = datePredicate(new Date());
                    args = ReflectionHelper.args(expiry);
                    method = ReflectionHelper.method(-7697679047077413956L, key);
                    boolean expiryTest;
                    try {
                        expiryTest = (Boolean) method.invoke(nowPredicate, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (expiryTest) {
                        Predicate referencePredicate = datePredicate(rule.referenceDate());
                        args = ReflectionHelper.args(rule.buildDate());
                        method = ReflectionHelper.method(-7697679047077413956L, key);
                        boolean referenceTest;
                        try {
                            referenceTest = (Boolean) method.invoke(referencePredicate, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Date date;
                        if (referenceTest) {
                            date = rule.referenceDate();
                        } else {
                            date = rule.buildDate();
                        }
                        Predicate predicate = datePredicate(date);
                        Object limit = days > 0 ? addDays(expiry, days) : expiry;
                        args = ReflectionHelper.args(limit);
                        method = ReflectionHelper.method(-7697679047077413956L, key);
                        boolean result;
                        try {
                            result = (Boolean) method.invoke(predicate, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return result;
                    }
                    if (days > 0 && rule.allowsGrace()) {
                        Object graceStart = addDays(new Date(), -days);
                        Predicate gracePredicate = datePredicate(graceStart);
                        args = ReflectionHelper.args(expiry);
                        method = ReflectionHelper.method(-7697679047077413956L, key);
                        boolean graceTest;
                        try {
                            graceTest = (Boolean) method.invoke(gracePredicate, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (graceTest) {
                            Predicate buildPredicate = datePredicate(rule.buildDate());
                            args = ReflectionHelper.args(addDays(expiry, days));
                            method = ReflectionHelper.method(-7697679047077413956L, key);
                            boolean result;
                            try {
                                result = (Boolean) method.invoke(buildPredicate, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return result;
                        }
                    }
                    return checkAgainst(((Object[]) Object[].class.cast(decoded))[2], rule.buildDate());
                }
                if (!(item instanceof RuleSpec)) {
                    return null;
                }
            }

            RuleSpec spec = (RuleSpec) item;
            Object decoded = ByteCipher.decodeAll(licenseData, Binding.of(spec.key()),
                    Binding.of(decryptString(174978450 - 22077, 174978450 + 519, (int) key)),
                    Binding.of(decryptString(174978450 - 22075, -174978450 - -29413, (int) key)),
                    Binding.of(decryptString(174978450 - 22089, -174978450 - -18139, (int) key)));
            if (decoded == null) {
                return null;
            }
            boolean matches = spec.key().equals(((Object[]) Object[].class.cast(decoded))[0]);
            if (markers != null) {
                if (!matches) {
                    return null;
                }
                matches = checkAgainst(((Object[]) Object[].class.cast(decoded))[1], spec.buildDate());
            }
            if (matches) {
                return null;
            }
            Object trialEnd = parseDate(((Object[]) Object[].class.cast(decoded))[2]);
            Object end = trialEnd;
            if (markers != null) {
                if (trialEnd == null) {
                    return null;
                }
                end = addDays(trialEnd, 1);
            }
            Date date = new Date();
            Predicate predicate = datePredicate(date);
            args = ReflectionHelper.args(end);
            method = ReflectionHelper.method(-7697679047077413956L, key);
            boolean endTest;
            try {
                endTest = (Boolean) method.invoke(predicate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            int graceDays;
            if (markers == null) {
                graceDays = endTest ? 1 : 0;
            } else {
                if (endTest) {
                    if (trial) {
                        return null;
                    }
                    Object fourteenBefore = addDays(trialEnd, -14);
                    args = ReflectionHelper.args(fourteenBefore);
                    method = ReflectionHelper.method(-7697679047077413956L, key);
                    boolean fourteenTest;
                    try {
                        fourteenTest = (Boolean) method.invoke(predicate, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (fourteenTest) {
                        return null;
                    }
                    Object twelveBefore = addDays(trialEnd, -12);
                    args = ReflectionHelper.args(twelveBefore);
                    method = ReflectionHelper.method(-7697679047077413956L, key);
                    boolean twelveTest;
                    try {
                        twelveTest = (Boolean) method.invoke(predicate, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (twelveTest) {
                        if (hasPrefix(licenseData)) {
                            return null;
                        }
                        Severity severity = Severity.INFO;
                        int remaining = daysBetween(date, end);
                        String pattern = decryptString(174978450 - 22078, 174978450 + 2614, (int) key);
                        Object[] params = new Object[2];
                        params[0] = spec.displayName();
                        Class functionClass = Function.class;
                        args = ReflectionHelper.args(null, new Class[]{Function.class}, DateFormatting.HANDLER);
                        method = ReflectionHelper.method(-7696226696074509540L, key);
                        Object formatter;
                        try {
                            formatter = method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Function function = (Function) functionClass.cast(formatter);
                        args = ReflectionHelper.args(trialEnd);
                        method = ReflectionHelper.method(-7697265657867938442L, key);
                        try {
                            params[1] = method.invoke(function, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return createNotification(severity, remaining, Messages.format(pattern, params));
                    }
                    Object sevenBefore = addDays(trialEnd, -7);
                    args = ReflectionHelper.args(sevenBefore);
                    method = ReflectionHelper.method(-7697679047077413956L, key);
                    boolean sevenTest;
                    try {
                        sevenTest = (Boolean) method.invoke(predicate, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (sevenTest) {
                        return null;
                    }
                    if (hasPrefix(licenseData)) {
                        return createWarning(spec, daysBetween(date, end));
                    }
                    Severity severity = Severity.WARN;
                    int remaining = daysBetween(date, end);
                    String pattern = decryptString(174978450 - 22079, -174978450 - -7118, (int) key);
                    Object[] params = new Object[2];
                    params[0] = spec.displayName();
                    Class functionClass = Function.class;
                    args = ReflectionHelper.args(null, new Class[]{Function.class}, DateFormatting.HANDLER);
                    method = ReflectionHelper.method(-7696226696074509540L, key);
                    Object formatter;
                    try {
                        formatter = method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Function function = (Function) functionClass.cast(formatter);
                    args = ReflectionHelper.args(trialEnd);
                    method = ReflectionHelper.method(-7697265657867938442L, key);
                    try {
                        params[1] = method.invoke(function, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return createNotification(severity, remaining, Messages.format(pattern, params));
                }
                graceDays = days;
            }

            if (graceDays > 0) {
                Object graceStart = addDays(date, -days);
                Predicate gracePredicate = datePredicate(graceStart);
                Object graceEnd;
                if (markers == null) {
                    graceEnd = gracePredicate;
                } else {
                    args = ReflectionHelper.args(end);
                    method = ReflectionHelper.method(-7697679047077413956L, key);
                    boolean graceTest;
                    try {
                        graceTest = (Boolean) method.invoke(gracePredicate, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!graceTest) {
                        return null;
                    }
                    graceEnd = addDays(trialEnd, days);
                }
                int extraDays = hasPrefix(licenseData) ? 1 : 0;
                boolean checkExtension = true;
                if (markers != null) {
                    if (extraDays != 0) {
                        return createStatus(spec, graceEnd);
                    }
                    if (trial) {
                        extraDays = Math.max(0, Math.min(3, days - 3));
                    } else {
                        checkExtension = false;
                    }
                }
                if (checkExtension) {
                    args = ReflectionHelper.args(addDays(end, extraDays));
                    method = ReflectionHelper.method(-7697679047077413956L, key);
                    boolean extensionTest;
                    try {
                        extensionTest = (Boolean) method.invoke(predicate, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!extensionTest) {
                        String pattern = decryptString(174978450 - 22080, 174978450 - 17097, (int) key);
                        Object[] params = new Object[2];
                        params[0] = spec.displayName();
                        args = ReflectionHelper.args(null, new Class[]{Function.class}, DateFormatting.HANDLER);
                        method = ReflectionHelper.method(-7696226696074509540L, key);
                        Object formatter;
                        try {
                            formatter = method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Function function = (Function) formatter;
                        args = ReflectionHelper.args(graceEnd);
                        method = ReflectionHelper.method(-7697265657867938442L, key);
                        try {
                            params[1] = method.invoke(function, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return createMessage(Messages.format(pattern, params));
                    }
                    if (markers != null) {
                        return null;
                    }
                }
                String pattern = decryptString(174978450 - 22081, -174978450 - 177, (int) key);
                Object[] params = new Object[3];
                params[0] = spec.displayName();
                args = ReflectionHelper.args(null, new Class[]{Function.class}, DateFormatting.HANDLER);
                method = ReflectionHelper.method(-7696226696074509540L, key);
                Object formatter;
                try {
                    formatter = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Function function = (Function) formatter;
                args = ReflectionHelper.args(trialEnd);
                method = ReflectionHelper.method(-7697265657867938442L, key);
                try {
                    params[1] = method.invoke(function, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = ReflectionHelper.args(null, new Class[]{Function.class}, DateFormatting.HANDLER);
                method = ReflectionHelper.method(-7696226696074509540L, key);
                Object endFormatter;
                try {
                    endFormatter = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Function endFunction = (Function) endFormatter;
                args = ReflectionHelper.args(graceEnd);
                method = ReflectionHelper.method(-7697265657867938442L, key);
                try {
                    params[2] = method.invoke(endFunction, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return createMessage(Messages.format(pattern, params));
            }
            return null;
        } catch (final Throwable t) {
            return null;
        }
    }

    private static boolean checkAgainst(final Object date, @NotNull Object date2) {
        long key = 86563088187248L;
        int[] markers = RuntimeGuard.markers();
        Object parsed = date2;
        if (markers != null) {
            try {
                parsed = parseDate(date);
            } catch (Throwable e) {
                return false;
            }
        }
        try {
            Object target = parsed;
            if (markers != null) {
                if (parsed == null) {
                    return false;
                }
                target = date2;
            }
            Predicate predicate = datePredicate(target);
            Object[] args = ReflectionHelper.args(addDays(parsed, 1));
            Method method = ReflectionHelper.method(4553726522796085666L, key);
            boolean result;
            try {
                result = (Boolean) method.invoke(predicate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result;
        } catch (Throwable e) {
            return false;
        }
    }

    private static Object parseDate(final Object value) throws Throwable {
        long key = 122083342499191L;
        if (value == null) {
            return null;
        }
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(4402745806141683515L, key);
        DateFormat format;
        try {
            format = (DateFormat) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
        return format.parse(String.valueOf(value));
    }

    private static Notice createNotification(final Severity eventType, final int daysUntil, @NlsContexts.NotificationContent final String message) {
        return new LeveledNotice(daysUntil, eventType, message);
    }

    private static Notice createMessage(@NlsContexts.NotificationContent final String warningMessage) {
        return new MessageNotice(warningMessage);
    }

    private static Notice createWarning(final RuleSpec rule, final int daysLeft) {
        if (rule.isSuppressed()) {
            return null;
        } else {
            return new LevelNotice(rule, daysLeft);
        }
    }

    private static Notice createStatus(final RuleSpec rule, final Object daysLeft) {
        if (rule.isSuppressed()) {
            return null;
        } else {
            return new ValueNotice(rule, daysLeft);
        }
    }

    private static Predicate datePredicate(final Object periodStart) {
        return (Predicate) ReflectionUtil.proxy(Predicate.class, (target, method, args) -> {
            long key = 4537595699470L;
            // Compares the captured date with the tested one through a Date method looked up by name
            Method compare = Date.class.getMethod(decryptString(2110227000 + 10502, -2110227000 - 3732, (int) key), Date.class);
            Object[] callArgs = ReflectionHelper.args(periodStart, new Object[]{args[0]});
            Method invoker = ReflectionHelper.method(-6819181371516338352L, key);
            try {
                return invoker.invoke(compare, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        });
    }

    private static boolean hasPrefix(final byte[] metadata) throws Throwable {
        long key = 12896611704281L;
        return String.valueOf(ByteCipher.decode(metadata,
                        Binding.of(decryptString(-1175042550 + -(char) -20957, -1175042550 + -(char) -17371, (int) key))))
                .startsWith(decryptString(-1175042550 + -(char) -20958, -1175042550 - 22439, (int) key));
    }

    private static Object addDays(final Object start, final int daysToAdd) {
        try {
            long key = 100672097306464L;
            GregorianCalendar calendar = new GregorianCalendar();
            Object[] args = ReflectionHelper.args((Date) Date.class.cast(start));
            Method method = ReflectionHelper.method(5119232691689309573L, key);
            try {
                method.invoke(calendar, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(5, daysToAdd);
            method = ReflectionHelper.method(5119399616954940993L, key);
            try {
                method.invoke(calendar, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(5119308669715439022L, key);
            try {
                return (Date) method.invoke(calendar, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static int daysBetween(final Object start, final Object end) {
        try {
            long key = 124256831356687L;
            ChronoUnit unit = ChronoUnit.DAYS;
            Date startDate = (Date) Date.class.cast(start);
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(4566775162259832510L, key);
            Instant startInstant;
            try {
                startInstant = (Instant) method.invoke(startDate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date endDate = (Date) Date.class.cast(end);
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(4566775162259832510L, key);
            Instant endInstant;
            try {
                endInstant = (Instant) method.invoke(endDate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (int) unit.between(startInstant, endInstant);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an entry of the string table once and caches it
    private static String decryptString(int id, int salt, int seed) {
        int index = (id ^ seed ^ 0xa29) & 0xffff;
        if (encryptedStrings[index] == null) return "";
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 45; break;
                case 1: shift = 207; break;
                case 2: shift = 8; break;
                case 3: shift = 185; break;
                case 4: shift = 19; break;
                case 5: shift = 132; break;
                case 6: shift = 67; break;
                case 7: shift = 209; break;
                case 8: shift = 219; break;
                case 9: shift = 200; break;
                case 10: shift = 173; break;
                case 11: shift = 188; break;
                case 12: shift = 86; break;
                case 13: shift = 13; break;
                case 14: shift = 131; break;
                case 15: shift = 137; break;
                case 16: shift = 24; break;
                case 17: shift = 3; break;
                case 18: shift = 107; break;
                case 19: shift = 14; break;
                case 20: shift = 232; break;
                case 21: shift = 87; break;
                case 22: shift = 142; break;
                case 23: shift = 170; break;
                case 24: shift = 76; break;
                case 25: shift = 192; break;
                case 26: shift = 26; break;
                case 27: shift = 0; break;
                case 28: shift = 244; break;
                case 29: shift = 238; break;
                case 30: shift = 6; break;
                case 31: shift = 156; break;
                case 32: shift = 195; break;
                case 33: shift = 10; break;
                case 34: shift = 62; break;
                case 35: shift = 254; break;
                case 36: shift = 40; break;
                case 37: shift = 104; break;
                case 38: shift = 7; break;
                case 39: shift = 109; break;
                case 40: shift = 246; break;
                case 41: shift = 197; break;
                case 42: shift = 166; break;
                case 43: shift = 178; break;
                case 44: shift = 98; break;
                case 45: shift = 99; break;
                case 46: shift = 58; break;
                case 47: shift = 117; break;
                case 48: shift = 72; break;
                case 49: shift = 21; break;
                case 50: shift = 183; break;
                case 51: shift = 30; break;
                case 52: shift = 248; break;
                case 53: shift = 222; break;
                case 54: shift = 46; break;
                case 55: shift = 80; break;
                case 56: shift = 172; break;
                case 57: shift = 120; break;
                case 58: shift = 128; break;
                case 59: shift = 215; break;
                case 60: shift = 130; break;
                case 61: shift = 236; break;
                case 62: shift = 250; break;
                case 63: shift = 56; break;
                case 64: shift = 149; break;
                case 65: shift = 65; break;
                case 66: shift = 163; break;
                case 67: shift = 35; break;
                case 68: shift = 198; break;
                case 69: shift = 227; break;
                case 70: shift = 146; break;
                case 71: shift = 57; break;
                case 72: shift = 15; break;
                case 73: shift = 114; break;
                case 74: shift = 235; break;
                case 75: shift = 105; break;
                case 76: shift = 64; break;
                case 77: shift = 214; break;
                case 78: shift = 50; break;
                case 79: shift = 122; break;
                case 80: shift = 157; break;
                case 81: shift = 116; break;
                case 82: shift = 12; break;
                case 83: shift = 184; break;
                case 84: shift = 206; break;
                case 85: shift = 226; break;
                case 86: shift = 233; break;
                case 87: shift = 191; break;
                case 88: shift = 229; break;
                case 89: shift = 158; break;
                case 90: shift = 97; break;
                case 91: shift = 210; break;
                case 92: shift = 239; break;
                case 93: shift = 77; break;
                case 94: shift = 108; break;
                case 95: shift = 25; break;
                case 96: shift = 247; break;
                case 97: shift = 177; break;
                case 98: shift = 141; break;
                case 99: shift = 220; break;
                case 100: shift = 143; break;
                case 101: shift = 113; break;
                case 102: shift = 119; break;
                case 103: shift = 43; break;
                case 104: shift = 252; break;
                case 105: shift = 196; break;
                case 106: shift = 79; break;
                case 107: shift = 81; break;
                case 108: shift = 208; break;
                case 109: shift = 63; break;
                case 110: shift = 11; break;
                case 111: shift = 20; break;
                case 112: shift = 95; break;
                case 113: shift = 36; break;
                case 114: shift = 5; break;
                case 115: shift = 165; break;
                case 116: shift = 74; break;
                case 117: shift = 171; break;
                case 118: shift = 135; break;
                case 119: shift = 251; break;
                case 120: shift = 18; break;
                case 121: shift = 16; break;
                case 122: shift = 202; break;
                case 123: shift = 84; break;
                case 124: shift = 34; break;
                case 125: shift = 155; break;
                case 126: shift = 151; break;
                case 127: shift = 150; break;
                case 128: shift = 103; break;
                case 129: shift = 147; break;
                case 130: shift = 88; break;
                case 131: shift = 42; break;
                case 132: shift = 187; break;
                case 133: shift = 31; break;
                case 134: shift = 71; break;
                case 135: shift = 148; break;
                case 136: shift = 205; break;
                case 137: shift = 225; break;
                case 138: shift = 82; break;
                case 139: shift = 249; break;
                case 140: shift = 53; break;
                case 141: shift = 203; break;
                case 142: shift = 240; break;
                case 143: shift = 83; break;
                case 144: shift = 201; break;
                case 145: shift = 159; break;
                case 146: shift = 161; break;
                case 147: shift = 189; break;
                case 148: shift = 23; break;
                case 149: shift = 153; break;
                case 150: shift = 167; break;
                case 151: shift = 211; break;
                case 152: shift = 138; break;
                case 153: shift = 96; break;
                case 154: shift = 255; break;
                case 155: shift = 100; break;
                case 156: shift = 175; break;
                case 157: shift = 33; break;
                case 158: shift = 133; break;
                case 159: shift = 61; break;
                case 160: shift = 59; break;
                case 161: shift = 54; break;
                case 162: shift = 164; break;
                case 163: shift = 37; break;
                case 164: shift = 223; break;
                case 165: shift = 160; break;
                case 166: shift = 218; break;
                case 167: shift = 216; break;
                case 168: shift = 190; break;
                case 169: shift = 181; break;
                case 170: shift = 242; break;
                case 171: shift = 193; break;
                case 172: shift = 230; break;
                case 173: shift = 73; break;
                case 174: shift = 90; break;
                case 175: shift = 110; break;
                case 176: shift = 245; break;
                case 177: shift = 199; break;
                case 178: shift = 1; break;
                case 179: shift = 47; break;
                case 180: shift = 17; break;
                case 181: shift = 126; break;
                case 182: shift = 106; break;
                case 183: shift = 102; break;
                case 184: shift = 134; break;
                case 185: shift = 94; break;
                case 186: shift = 124; break;
                case 187: shift = 32; break;
                case 188: shift = 194; break;
                case 189: shift = 55; break;
                case 190: shift = 78; break;
                case 191: shift = 9; break;
                case 192: shift = 75; break;
                case 193: shift = 241; break;
                case 194: shift = 228; break;
                case 195: shift = 118; break;
                case 196: shift = 174; break;
                case 197: shift = 224; break;
                case 198: shift = 92; break;
                case 199: shift = 68; break;
                case 200: shift = 125; break;
                case 201: shift = 231; break;
                case 202: shift = 91; break;
                case 203: shift = 101; break;
                case 204: shift = 169; break;
                case 205: shift = 139; break;
                case 206: shift = 217; break;
                case 207: shift = 162; break;
                case 208: shift = 27; break;
                case 209: shift = 180; break;
                case 210: shift = 70; break;
                case 211: shift = 253; break;
                case 212: shift = 212; break;
                case 213: shift = 243; break;
                case 214: shift = 44; break;
                case 215: shift = 52; break;
                case 216: shift = 129; break;
                case 217: shift = 60; break;
                case 218: shift = 89; break;
                case 219: shift = 115; break;
                case 220: shift = 234; break;
                case 221: shift = 179; break;
                case 222: shift = 48; break;
                case 223: shift = 140; break;
                case 224: shift = 112; break;
                case 225: shift = 127; break;
                case 226: shift = 121; break;
                case 227: shift = 168; break;
                case 228: shift = 176; break;
                case 229: shift = 39; break;
                case 230: shift = 145; break;
                case 231: shift = 28; break;
                case 232: shift = 152; break;
                case 233: shift = 136; break;
                case 234: shift = 69; break;
                case 235: shift = 93; break;
                case 236: shift = 213; break;
                case 237: shift = 182; break;
                case 238: shift = 49; break;
                case 239: shift = 186; break;
                case 240: shift = 41; break;
                case 241: shift = 29; break;
                case 242: shift = 85; break;
                case 243: shift = 144; break;
                case 244: shift = 38; break;
                case 245: shift = 51; break;
                case 246: shift = 237; break;
                case 247: shift = 22; break;
                case 248: shift = 123; break;
                case 249: shift = 204; break;
                case 250: shift = 221; break;
                case 251: shift = 4; break;
                case 252: shift = 66; break;
                case 253: shift = 111; break;
                case 254: shift = 2; break;
                default: shift = 154; break;
            }
            int mixed;
            int evenKey = ((mixed = salt ^ seed) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
