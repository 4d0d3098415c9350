/*
 * Holds a token record made of an unmodifiable attribute map and an optional name, value, extra
 * data and signature, plus a lifetime in seconds and a System.nanoTime creation time from which
 * its age is measured. Instances come from create, which reads the subject, value, name and max
 * age through TokenCodec.parse. mergeFrom and copyWith refresh a token by building a new instance,
 * since no field ever changes after construction. The name can also be read as a three-part token
 * whose Base64url middle part becomes an AuthUserInfo. Every key name, separator and error text
 * comes from decode, which reads a table that the static initializer fills before it sets any key
 * field, so that setup must come first.
 */
package com.data.store.core.proxy;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.q.L.L.licensing.AuthUserInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 令牌信息：属性、名称、数据、扩展数据、签名及有效时间。
 */
public final class TicketObserver {

    /**
     * 默认有效期
     */
    public static final int DEFAULT_MAX_AGE = 3600;
    private static final String ID_KEY;
    /**
     * Typed claim keys built by TokenCodec.key from decoded names. The type argument decides what
     * claims.get and keyValue.get return, so MAX_AGE_KEY yields a Number that callers narrow with
     * longValue.
     */
    private static final TypedKey<String> SUBJECT_KEY;
    private static final TypedKey<String> NAME_KEY;
    private static final TypedKey<String> VALUE_KEY;
    private static final TypedKey<Number> MAX_AGE_KEY;
    private static final TypedKey<String> TOKEN_ID_KEY;
    private static final TypedKey<String> EXTRA_KEY;
    private static final TypedKey<String> SIGNATURE_KEY;
    private static final TypedKey<String> NONCE_KEY;
    private static final TypedKey<String> CHECK_KEY;
    // 令牌创建时间
    private final long createdNanos;

    /**
     * Never null, because the private constructor rejects null. The package constructors pass only
     * Collections.emptyMap, a one-entry Map.of or Map.copyOf, and all of these are unmodifiable,
     * so holders of getAttributes cannot change it.
     */
    @NotNull
    private final Map<String, String> attributes;

    /**
     * Optional data identifier. getToken reads it as a three-part token string, and copyWith
     * carries it over unchanged.
     */
    private final String name;

    private final String value;

    private final String extra;

    private final String signature;

    // token 有效时间
    private final long maxAge;

    /**
     * 构造一个TOKEN对象
     *
     * @param createdNanos 创建时间(纳秒)
     * @param subject      主体(主题)
     * @param name         token 数据标识
     * @param value        token数据
     * @param extra        扩展数据
     * @param signature    token的签名
     * @param maxAge       最大有效时间
     */
    TicketObserver(long createdNanos, String subject, @Nullable String name, String value, String extra, String signature, long maxAge) {
        // A null subject yields an empty attribute map. Otherwise the subject becomes the only
        // entry, under a key taken from the string table.
        this(
                createdNanos,
                subject == null ? Collections.emptyMap()
                        : Map.of(decode(498590280 + (char) -30291, 498590280 + (char) -30170, (int) 138589506101285L), subject),
                name,
                value,
                extra,
                signature,
                maxAge
        );
    }

    /**
     * 仅由属性构造token对象
     *
     * @param attributes 属性
     */
    TicketObserver(@NotNull Map<String, String> attributes) {
        // Attributes-only form: creation time 0, the other four fields null and the default
        // lifetime of 3600 seconds, so isBlank is true whenever the map is non-empty. Map.copyOf
        // takes a snapshot, so later changes to the caller's map are not seen, and it throws
        // NullPointerException for null keys or values. A null map is passed through as null, so
        // the private constructor raises its own error.
        this(0, (attributes == null ? null : Map.copyOf(attributes)), null, null, null, null, DEFAULT_MAX_AGE);
    }

    /**
     * 构造token对象
     *
     * @param createdNanos 创建纳秒时间
     * @param attributes   属性参数
     * @param name         名称
     * @param value        数据
     * @param extra        额外信息
     * @param signature    签名字符串
     * @param maxAge       token的有效时间
     */
    private TicketObserver(long createdNanos, @NotNull Map<String, String> attributes, @Nullable String name, String value,
                              String extra, String signature, long maxAge) {
        // The only check made on construction. throwError with code 1 falls to its default branch
        // and throws IllegalArgumentException, so no instance ever holds a null map.
        if (attributes == null) throwError(0x1);
        // Negative creation times are clamped to 0, for example -5 becomes 0 while 1200 stays
        // 1200. getAge then measures from the clamped value.
        this.createdNanos = Math.max(createdNanos, 0);
        this.attributes = attributes;
        this.name = name;
        this.value = value;
        this.extra = extra;
        this.signature = signature;
        this.maxAge = maxAge;
    }

    /**
     * 判断是否只含属性
     *
     * @return 属性非空且名称、数据、扩展数据、签名均为 null 时为 true
     */
    public boolean isBlank() {
        // An empty map makes this false even when the other four fields are null, as with the
        // attributes-only constructor given an empty map.
        return !attributes.isEmpty() && name == null && value == null && extra == null && signature == null;
    }

    /**
     * @return token对象的属性参数
     */
    @NotNull
    public Map<String, String> getAttributes() {
        // Throws IllegalStateException through throwError code 2 if the map is null. The map
        // returned is the stored unmodifiable instance, not a copy.
        if (attributes == null) throwError(0x2);
        return attributes;
    }

    /**
     * @return 属性中对应的值
     */
    public String encode() {
        // Looks up one attribute by a key from the string table and returns null when it is
        // absent, as it is in an empty map. copyWith uses this as its fallback subject, and
        // toString prints it first.
        return attributes.get(decode(2080605180 + (char) -8341, -2080605180 - 32381, (int) 133176265271478L));
    }

    /**
     * @return 数据标识
     */
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * @return 数据
     */
    public String getValue() {
        return value;
    }

    /**
     * @return 扩展数据
     */
    public String getExtra() {
        return extra;
    }

    /**
     * @return 签名
     */
    public String getSignature() {
        return signature;
    }

    /**
     * @return 有效时间
     */
    public long getMaxAge() {
        return maxAge;
    }

    /**
     * @return 存活时间
     */
    public long getAge() {
        // Elapsed whole seconds since createdNanos, truncated, so a difference of 2,700,000,000 ns
        // gives 2. Because createdNanos is a nanoTime reading, ages compare only within one JVM.
        // For the attributes-only form, with time 0, the result is measured from the nanoTime
        // origin.
        return TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - createdNanos);
    }

    /**
     * 获取简单访问令牌
     *
     * @return 简单访问令牌，解析失败时为 null
     */
    @Nullable
    public AuthUserInfo getToken() {
        // Reads the name field as a token string. A null name or any parse failure yields null.
        return TicketObserver.parse(name);
    }
    /**
     * 解析简单访问令牌
     *
     * @param token 简单访问令牌
     * @return 简单访问令牌，解析失败时为 null
     */
    @Nullable
    public static AuthUserInfo parse(String token) {
        // Only its low 32 bits are used, as the salt passed to decode.
        long key = 3390476464240L;
        try {
            if (token == null) return null;
            // 令牌分三段，解码中间一段
            String[] parts = token.split(decode(-1747294170 - -21372, 1747294170 - (char) -28262, (int) key));
            // Exactly three parts are required. The first and third parts are not read here, and
            // the result keeps the raw token whole.
            if (parts.length != 3) return null;
            // Uses the URL-safe Base64 alphabet. Malformed input throws IllegalArgumentException,
            // which the catch turns into null.
            byte[] payload = Base64.getUrlDecoder().decode(parts[1].getBytes(StandardCharsets.UTF_8));
            // The decoded bytes are read as UTF-8 text and handed to TokenCodec.parse. The claims
            // it returns are then looked up with the typed keys.
            TokenFields claims = TokenCodec.parse(new String(payload, StandardCharsets.UTF_8));
            var tokenId = claims.get(TOKEN_ID_KEY);
            // A missing token id is the only claim that rejects the token. The other four claims
            // are passed on even when null.
            if (tokenId == null) return null;

            // The result holds the token id, the full original token string, and then the
            // signature, nonce, extra and check claims in that order.
            return new SimpleToken(
                    tokenId, token,
                    claims.get(SIGNATURE_KEY),
                    claims.get(NONCE_KEY),
                    claims.get(EXTRA_KEY),
                    claims.get(CHECK_KEY));
        } catch (Throwable ex) {
            // Any Throwable, errors included, is mapped to null, so callers cannot tell a
            // malformed token from any other failure.
            return null;
        }
    }

    /**
     * 获取一个简单访问令牌新实例
     *
     * @param subject 标题(主体)
     * @param value   数据
     * @param maxAge  最大有效时间
     * @return 简单访问令牌
     */
    public TicketObserver copyWith(String subject, String value, Number maxAge) {
        long currentTime;
        // A new subject restarts the age clock with a fresh nanoTime reading. Without one, the
        // original creation time is kept and the age keeps counting.
        if (subject != null) {
            currentTime = System.nanoTime();
        } else {
            currentTime = this.createdNanos;
        }

        // Each argument falls back in turn: the subject to encode, and the value and maxAge to
        // this instance. If encode also returns null, the new instance gets an empty attribute
        // map.
        if (subject == null) subject = encode();
        if (value == null) value = this.value;
        if (maxAge == null) maxAge = this.maxAge;

        // Always returns a new instance, with name, extra and signature copied. maxAge.longValue
        // truncates fractional values, so 90.7 becomes 90.
        return new TicketObserver(
                currentTime,
                subject,
                name,
                value,
                extra,
                signature,
                maxAge.longValue());
    }

    /**
     * 用解析出的参数更新访问令牌
     *
     * @param currentToken token
     * @param targetToken  token字符串
     */
    public static TicketObserver mergeFrom(TicketObserver currentToken, String targetToken) {
        // Parses the target string and passes its subject, value and max age to copyWith. Any of
        // these that comes back null keeps the current token's value, and a non-null subject
        // resets the creation time.
        TokenFields keyValue = TokenCodec.parse(targetToken);
        return currentToken.copyWith(
                keyValue.get(SUBJECT_KEY),
                keyValue.get(VALUE_KEY),
                keyValue.get(MAX_AGE_KEY)
        );
    }

    /**
     * 创建一个token对象
     *
     * @param encode    token字符串
     * @param extra     扩展信息
     * @param signature 签名
     * @return token对象  缺少主体或数据时返回 null
     */
    public static TicketObserver create(String encode, String extra, String signature) {
        // The creation time is read before parsing, so the token's age includes the parse time.
        long currentTime = System.nanoTime();
        TokenFields keyValue = TokenCodec.parse(encode);
        String subject = keyValue.get(SUBJECT_KEY);
        // Subject and value are both required. If either is missing, the method returns null
        // rather than throwing.
        if (subject == null) return null;
        String value = keyValue.get(VALUE_KEY);
        if (value == null) return null;
        Number maxAge = keyValue.get(MAX_AGE_KEY);

        String tokenName = keyValue.get(NAME_KEY);
        // The max age falls back to 3600 seconds when absent, and a Number such as 120.9 becomes
        // 120. The name may stay null.
        long tokenMaxAge = maxAge != null ? maxAge.longValue() : DEFAULT_MAX_AGE;

        return new TicketObserver(
                currentTime,
                subject,
                tokenName,
                value,
                extra,
                signature,
                tokenMaxAge
        );
    }

    @Override
    public String toString() {
        // Plain concatenation with no separators, where null fields print as "null". For example,
        // subject "s" with a null name and value "v" gives text starting "snullv".
        return encode() + name + value + extra + signature + maxAge;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares exact classes. The class is final, so for non-null objects this matches an
        // instanceof test.
        if (obj == null || this.getClass() != obj.getClass()) return false;
        TicketObserver that = (TicketObserver) obj;
        // createdNanos is left out, so two tokens with equal contents made at different moments,
        // for example by create from the same string, compare equal.
        return maxAge == that.maxAge
                && attributes.equals(that.attributes)
                && java.util.Objects.equals(name, that.name)
                && java.util.Objects.equals(value, that.value)
                && java.util.Objects.equals(extra, that.extra)
                && java.util.Objects.equals(signature, that.signature);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal tokens share a hash code.
        // maxAge is boxed to Long.
        return java.util.Objects.hash(attributes, name, value, extra, signature, maxAge);
    }

    /**
     * Builds an exception message from table strings and then throws, so it never returns
     * normally. Code 2 throws IllegalStateException and any other code throws
     * IllegalArgumentException.
     */
    private static void throwError(int index) {
        long key = 98180529925085L;
        String err;
        switch (index) {
            case 2: {
                err = decode(-1872466020 + -(char) -12388, -1872466020 + -(char) -30019, (int) key);
                break;
            }
            default: {
                err = decode(-1872466020 + -(char) -12389, -1872466020 - 28723, (int) key);
                break;
            }
        }
        // Code 2 supplies two format arguments and other codes supply three. String.format ignores
        // any arguments its template does not use.
        Object[] params = new Object[index == 2 ? 2 : 3];
        switch (index) {
            case 2: {
                params[0] = decode(-1872466020 + -(char) -12390, 1872466020 + (char) -27849, (int) key);
                break;
            }
            default: {
                params[0] = decode(-1872466020 + -(char) -12391, -1872466020 + -(char) -15941, (int) key);
                break;
            }
        }
        switch (index) {
            case 2: {
                params[1] = decode(-1872466020 + -(char) -12416, -1872466020 + -(char) -7890, (int) key);
                break;
            }
            default: {
                params[1] = decode(-1872466020 + -(char) -12417, -1872466020 + -(char) -25480, (int) key);
                break;
            }
        }
        // Only the three-slot array, used for codes other than 2, has a third argument to fill.
        if (index != 2) {
            params[2] = decode(-1872466020 + -(char) -12419, -1872466020 + -(char) -19783, (int) key);
        }
        String msg = String.format(err, params);
        switch (index) {
            case 2: {
                throw new IllegalStateException(msg);
            }
            default: {
                throw new IllegalArgumentException(msg);
            }
        }
    }

    /**
     * Encoded entries filled once by the static initializer and indexed by decode. It has 20
     * slots.
     */
    private static String[] stringTable;
    /**
     * Decoded copies of stringTable, with the same size and indices. A slot stays null until
     * decode first reads it.
     */
    private static String[] stringCache;

    static {
        // Only its low 32 bits are passed to decode, as the salt for the key names.
        long key = 137193981511420L;
        String[] table = new String[20];
        int count = 0;
        // 两段打包数据：第一段按 49 异或，第二段按 98 异或；后续片段前各有一个长度字符
        String packed = "";
        int packedLength = packed.length();
        // The first chunk of the first section has a fixed length of 13. The second section starts
        // with a length of 6.
        int chunkLength = 13;
        int position = -1;
        int xorKey = 49;
        boolean lastPart = false;
        // Each pass decodes one chunk into the next table slot. position starts at -1 because it
        // is incremented before use, and on later passes that same increment steps over the length
        // character.
        while (packedLength > 0) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0: mask = 73; break;
                    case 1: mask = 34; break;
                    case 2: mask = 114; break;
                    case 3: mask = 74; break;
                    case 4: mask = 44; break;
                    case 5: mask = 44; break;
                    default: mask = 93; break;
                }
                // Each char is XORed with the section key combined with a mask picked by its index
                // modulo 7, so the mask pattern repeats every seven chars and restarts with each
                // chunk.
                chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
            }
            // Strings are interned so equal decoded strings share one instance. count must stay
            // below 20, or the store into the table fails.
            table[count++] = new String(chars).intern();
            position += chunkLength;
            // If more data follows, the char at position gives the next chunk's length.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Reaching the end of the second section stops the loop. Reaching the end of the first
            // switches to the second section, with its own start length and key.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 6;
            position = -1;
            xorKey = 98;
            lastPart = true;
        }
        // Both tables are set before the decode calls below, which read them.
        stringTable = table;
        stringCache = new String[20];
        ID_KEY = decode(158797119, 158825212, (int) key);
        // Each claim key is made from a decoded name and its value type. These assignments must
        // follow the table setup above.
        SUBJECT_KEY = TokenCodec.key(decode(158856840 - (char) -5799, 158856840 - (char) -29797, (int) key), String.class);
        NAME_KEY = TokenCodec.key(decode(158856840 - (char) -5792, -158856840 - -(char) -15519, (int) key), String.class);
        VALUE_KEY = TokenCodec.key(decode(158856840 - (char) -5793, 158856840 - (char) -14698, (int) key), String.class);
        MAX_AGE_KEY = TokenCodec.key(decode(158856840 - (char) -5794, -158856840 - -(char) -8877, (int) key), Number.class);
        TOKEN_ID_KEY = TokenCodec.key(decode(158856840 - (char) -5795, -158856840 - -(char) -31376, (int) key), String.class);
        EXTRA_KEY = TokenCodec.key(decode(158856840 - (char) -5788, 158856840 - (char) -10061, (int) key), String.class);
        SIGNATURE_KEY = TokenCodec.key(decode(158856840 - (char) -5789, 158856840 - (char) -3359, (int) key), String.class);
        NONCE_KEY = TokenCodec.key(decode(158856840 - (char) -5790, -158856840 - -(char) -22143, (int) key), String.class);
        CHECK_KEY = TokenCodec.key(decode(158856840 - (char) -5791, -158856840 - -(char) -11603, (int) key), String.class);
    }

    /**
     * 取出字符串表中的条目并解码，结果缓存。
     */
    private static String decode(int id, int mix, int salt) {
        // Only the low 16 bits of id, salt and the constant, combined by XOR, choose the slot, so
        // different (id, salt) pairs can land on the same entry.
        int index = (id ^ salt ^ 0xffff8bd0) & 0xffff;
        // An empty table slot gives an empty string, and that result is not cached.
        if (stringTable[index] == null) return "";
        // Decoding runs once per slot. Later calls return the cached, interned string.
        if (stringCache[index] == null) {
            char[] cs = stringTable[index].toCharArray();
            int seed;
            // The seed comes from the low byte of the first encoded char, through a fixed 256-way
            // lookup. Cases 0 to 254 are listed, and 255 falls to the default.
            switch (cs[0] & 0xff) {
                case 0: seed = 51; break;
                case 1: seed = 141; break;
                case 2: seed = 40; break;
                case 3: seed = 153; break;
                case 4: seed = 34; break;
                case 5: seed = 53; break;
                case 6: seed = 191; break;
                case 7: seed = 225; break;
                case 8: seed = 181; break;
                case 9: seed = 31; break;
                case 10: seed = 184; break;
                case 11: seed = 78; break;
                case 12: seed = 55; break;
                case 13: seed = 7; break;
                case 14: seed = 203; break;
                case 15: seed = 148; break;
                case 16: seed = 115; break;
                case 17: seed = 204; break;
                case 18: seed = 63; break;
                case 19: seed = 246; break;
                case 20: seed = 205; break;
                case 21: seed = 61; break;
                case 22: seed = 68; break;
                case 23: seed = 35; break;
                case 24: seed = 144; break;
                case 25: seed = 99; break;
                case 26: seed = 123; break;
                case 27: seed = 166; break;
                case 28: seed = 147; break;
                case 29: seed = 172; break;
                case 30: seed = 145; break;
                case 31: seed = 237; break;
                case 32: seed = 83; break;
                case 33: seed = 193; break;
                case 34: seed = 113; break;
                case 35: seed = 164; break;
                case 36: seed = 215; break;
                case 37: seed = 253; break;
                case 38: seed = 91; break;
                case 39: seed = 183; break;
                case 40: seed = 174; break;
                case 41: seed = 41; break;
                case 42: seed = 151; break;
                case 43: seed = 107; break;
                case 44: seed = 217; break;
                case 45: seed = 220; break;
                case 46: seed = 222; break;
                case 47: seed = 15; break;
                case 48: seed = 1; break;
                case 49: seed = 104; break;
                case 50: seed = 87; break;
                case 51: seed = 85; break;
                case 52: seed = 108; break;
                case 53: seed = 125; break;
                case 54: seed = 79; break;
                case 55: seed = 182; break;
                case 56: seed = 213; break;
                case 57: seed = 110; break;
                case 58: seed = 86; break;
                case 59: seed = 238; break;
                case 60: seed = 5; break;
                case 61: seed = 101; break;
                case 62: seed = 58; break;
                case 63: seed = 131; break;
                case 64: seed = 226; break;
                case 65: seed = 250; break;
                case 66: seed = 121; break;
                case 67: seed = 70; break;
                case 68: seed = 198; break;
                case 69: seed = 6; break;
                case 70: seed = 212; break;
                case 71: seed = 230; break;
                case 72: seed = 22; break;
                case 73: seed = 133; break;
                case 74: seed = 76; break;
                case 75: seed = 11; break;
                case 76: seed = 56; break;
                case 77: seed = 185; break;
                case 78: seed = 152; break;
                case 79: seed = 46; break;
                case 80: seed = 36; break;
                case 81: seed = 82; break;
                case 82: seed = 242; break;
                case 83: seed = 75; break;
                case 84: seed = 64; break;
                case 85: seed = 138; break;
                case 86: seed = 169; break;
                case 87: seed = 155; break;
                case 88: seed = 199; break;
                case 89: seed = 157; break;
                case 90: seed = 229; break;
                case 91: seed = 195; break;
                case 92: seed = 231; break;
                case 93: seed = 117; break;
                case 94: seed = 69; break;
                case 95: seed = 178; break;
                case 96: seed = 90; break;
                case 97: seed = 20; break;
                case 98: seed = 146; break;
                case 99: seed = 243; break;
                case 100: seed = 196; break;
                case 101: seed = 255; break;
                case 102: seed = 235; break;
                case 103: seed = 143; break;
                case 104: seed = 77; break;
                case 105: seed = 54; break;
                case 106: seed = 249; break;
                case 107: seed = 33; break;
                case 108: seed = 97; break;
                case 109: seed = 168; break;
                case 110: seed = 167; break;
                case 111: seed = 32; break;
                case 112: seed = 162; break;
                case 113: seed = 9; break;
                case 114: seed = 95; break;
                case 115: seed = 221; break;
                case 116: seed = 30; break;
                case 117: seed = 236; break;
                case 118: seed = 197; break;
                case 119: seed = 67; break;
                case 120: seed = 118; break;
                case 121: seed = 19; break;
                case 122: seed = 179; break;
                case 123: seed = 42; break;
                case 124: seed = 177; break;
                case 125: seed = 45; break;
                case 126: seed = 223; break;
                case 127: seed = 49; break;
                case 128: seed = 80; break;
                case 129: seed = 194; break;
                case 130: seed = 252; break;
                case 131: seed = 202; break;
                case 132: seed = 140; break;
                case 133: seed = 245; break;
                case 134: seed = 47; break;
                case 135: seed = 200; break;
                case 136: seed = 244; break;
                case 137: seed = 137; break;
                case 138: seed = 170; break;
                case 139: seed = 218; break;
                case 140: seed = 74; break;
                case 141: seed = 188; break;
                case 142: seed = 10; break;
                case 143: seed = 48; break;
                case 144: seed = 93; break;
                case 145: seed = 0; break;
                case 146: seed = 163; break;
                case 147: seed = 239; break;
                case 148: seed = 150; break;
                case 149: seed = 210; break;
                case 150: seed = 136; break;
                case 151: seed = 126; break;
                case 152: seed = 132; break;
                case 153: seed = 209; break;
                case 154: seed = 109; break;
                case 155: seed = 206; break;
                case 156: seed = 37; break;
                case 157: seed = 135; break;
                case 158: seed = 114; break;
                case 159: seed = 23; break;
                case 160: seed = 128; break;
                case 161: seed = 52; break;
                case 162: seed = 233; break;
                case 163: seed = 62; break;
                case 164: seed = 50; break;
                case 165: seed = 158; break;
                case 166: seed = 251; break;
                case 167: seed = 112; break;
                case 168: seed = 3; break;
                case 169: seed = 73; break;
                case 170: seed = 71; break;
                case 171: seed = 149; break;
                case 172: seed = 211; break;
                case 173: seed = 60; break;
                case 174: seed = 105; break;
                case 175: seed = 106; break;
                case 176: seed = 122; break;
                case 177: seed = 154; break;
                case 178: seed = 100; break;
                case 179: seed = 254; break;
                case 180: seed = 124; break;
                case 181: seed = 192; break;
                case 182: seed = 116; break;
                case 183: seed = 187; break;
                case 184: seed = 43; break;
                case 185: seed = 201; break;
                case 186: seed = 160; break;
                case 187: seed = 14; break;
                case 188: seed = 234; break;
                case 189: seed = 240; break;
                case 190: seed = 228; break;
                case 191: seed = 224; break;
                case 192: seed = 173; break;
                case 193: seed = 16; break;
                case 194: seed = 127; break;
                case 195: seed = 180; break;
                case 196: seed = 12; break;
                case 197: seed = 175; break;
                case 198: seed = 38; break;
                case 199: seed = 156; break;
                case 200: seed = 89; break;
                case 201: seed = 72; break;
                case 202: seed = 189; break;
                case 203: seed = 18; break;
                case 204: seed = 39; break;
                case 205: seed = 13; break;
                case 206: seed = 171; break;
                case 207: seed = 59; break;
                case 208: seed = 186; break;
                case 209: seed = 28; break;
                case 210: seed = 26; break;
                case 211: seed = 176; break;
                case 212: seed = 44; break;
                case 213: seed = 8; break;
                case 214: seed = 232; break;
                case 215: seed = 119; break;
                case 216: seed = 159; break;
                case 217: seed = 24; break;
                case 218: seed = 120; break;
                case 219: seed = 130; break;
                case 220: seed = 165; break;
                case 221: seed = 139; break;
                case 222: seed = 29; break;
                case 223: seed = 4; break;
                case 224: seed = 216; break;
                case 225: seed = 129; break;
                case 226: seed = 241; break;
                case 227: seed = 84; break;
                case 228: seed = 219; break;
                case 229: seed = 142; break;
                case 230: seed = 81; break;
                case 231: seed = 214; break;
                case 232: seed = 27; break;
                case 233: seed = 161; break;
                case 234: seed = 248; break;
                case 235: seed = 92; break;
                case 236: seed = 21; break;
                case 237: seed = 96; break;
                case 238: seed = 66; break;
                case 239: seed = 94; break;
                case 240: seed = 247; break;
                case 241: seed = 227; break;
                case 242: seed = 207; break;
                case 243: seed = 88; break;
                case 244: seed = 2; break;
                case 245: seed = 208; break;
                case 246: seed = 102; break;
                case 247: seed = 190; break;
                case 248: seed = 98; break;
                case 249: seed = 17; break;
                case 250: seed = 134; break;
                case 251: seed = 25; break;
                case 252: seed = 103; break;
                case 253: seed = 65; break;
                case 254: seed = 57; break;
                default: seed = 111; break;
            }
            // mix ^ salt supplies two key bytes: bits 0–7 for even positions and bits 8–15 for odd
            // positions.
            int keyBits = mix ^ salt;
            // The subtraction wraps into the range 0 to 255, so a byte of 10 with a seed of 40
            // gives -30, which is corrected to 226.
            int key0 = (keyBits & 0xff) - seed;
            if (key0 < 0) {
                key0 += 256;
            }
            int key1 = ((keyBits & 0xffff) >>> 8) - seed;
            if (key1 < 0) {
                key1 += 256;
            }

            // 偶数位与奇数位各用一个滚动密钥
            for (int i = 0; i < cs.length; i++) {
                if (i % 2 == 0) {
                    cs[i] = (char) (cs[i] ^ key0);
                    // After each char, its key is rotated right by 3 within 8 bits and XORed with
                    // the decoded char, so each char depends on all earlier ones of the same
                    // parity. For example, key 9 rotates to 33 before that XOR.
                    key0 = ((key0 >>> 3 | key0 << 5) ^ cs[i]) & 0xff;
                } else {
                    cs[i] = (char) (cs[i] ^ key1);
                    key1 = ((key1 >>> 3 | key1 << 5) ^ cs[i]) & 0xff;
                }
            }
            // The result is interned and cached, so repeated calls return the same String
            // instance.
            stringCache[index] = new String(cs).intern();
        }
        return stringCache[index];
    }
}
