/*
 * Turns license and account data into display strings: a license label, a status value, a date
 * line, a tooltip and a purchase summary. Each method inspects a LicenseInfo and, for a License2,
 * asks its LicenseChecker for extra fields by passing request objects such as TrialItem,
 * LicenseName or ExpiryDateRequest. The results go through Messages.format with a pattern that
 * decodeString pulls from a static table. decodeString uses the caller's key to pick a slot,
 * decodes that entry by rolling XOR on first use and caches it. The static initializer fills the
 * table before any method runs, and account names come from the DialogContext.
 */
package com.q.L.L.licensing;

import com.intellij.BundleBase;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;
import com.data.core.license.LicenseInfo;
import com.data.store.proxy.Account;
import com.data.store.proxy.Application2;
import com.data.store.core.Messages;
import com.data.store.proxy.ExpiryDateRequest;
import com.data.store.proxy.License2;
import com.data.store.proxy.LicenseChecker;
import com.data.store.proxy.LicenseName;
import com.data.store.proxy.LicenseNode;
import com.data.store.proxy.LicenseOptions;
import com.data.store.proxy.ReflectionHelper;
import com.data.store.proxy.TrialItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no state of its own beyond the delegate and the shared static tables. The protected
 * predicates and date getters are the points a subclass can override to change which license
 * states and dates are used.
 */
public class LabelFormatter implements LabelSource {
    @NotNull
    private final DialogContext delegate;

    public LabelFormatter(@NotNull DialogContext delegate) {
        this.delegate = delegate;
    }

    @Override
    public @NlsSafe @NotNull String render(@NotNull Account account) {
        return delegate.getDisplayName(account);
    }

    @Override
    public @Nullable String formatValue(@NotNull LicenseInfo licenseInfo, long key) {
        // Active and trial licenses share the first pattern. The checker-based test runs only when
        // both are false, so an active license that the checker also selects still gets the first
        // pattern; null is returned when none of the three tests hold.
        if (isEnabled(licenseInfo) || isVisible(licenseInfo)) {
            // The long key is cut to int before use, and each branch passes a different selector,
            // so the same key reads a different table slot in each branch.
            return Messages.format(decodeString(411297660 - 16186, -411297660 - -16150, (int) key));
        }
        if (isSelected(licenseInfo)) {
            return Messages.format(decodeString(411297660 - 16185, 411297660 - 16256, (int) key));
        }
        return null;
    }

    protected boolean isEnabled(@NotNull final LicenseInfo licenseInfo) {
        return licenseInfo.isActive();
    }

    protected boolean isVisible(@NotNull final LicenseInfo licenseInfo) {
        return licenseInfo.isTrial();
    }

    protected boolean isSelected(@NotNull final LicenseInfo licenseInfo) {
        // Only a License2 can count as selected, and only when the checker returns exactly
        // Boolean.TRUE; a null, FALSE or non-Boolean result yields false.
        return licenseInfo instanceof License2
                && Boolean.TRUE.equals(((License2) licenseInfo).getChecker().evaluate(new LicenseOptions()));
    }

    @Override
    public @NlsSafe @NotNull String buildLabel(@NotNull final LicenseInfo licenseInfo, long key) {
        String name;
        if (licenseInfo instanceof final License2 license) {
            LicenseChecker checker = license.getChecker();
            // String.valueOf turns a null checker result into the text "null", which is not empty,
            // so the trial suffix is left off only when the checker returns something whose string
            // form is empty.
            String trial = String.valueOf(checker.evaluate(new TrialItem()));
            String licenseName = String.valueOf(checker.evaluate(new LicenseName()));
            // With licenseName "A" and trial "B" the name becomes "A", then a table string, then
            // "B"; with an empty trial it is just "A".
            name = licenseName + (StringUtil.isEmpty(trial)
                    ? ""
                    : decodeString(1549378470 + (char) -10591, 1549378470 + 28492, (int) key) + trial);
        } else {
            // Any LicenseInfo other than License2 uses its own display name, with no trial suffix.
            name = licenseInfo.getDisplayName();
        }
        // The final label always wraps the name in a second table pattern, whichever branch built
        // the name.
        return Messages.format(decodeString(1549378470 + (char) -10592, -1549378470 - 27787, (int) key), name);
    }

    @Override
    @SneakyThrows
    public @NlsSafe @Nullable String formatDateRange(@NotNull long i, @NotNull final LicenseInfo licenseInfo) {
        Date startDate = getStartDate(licenseInfo);
        Date dueDate = getDueDate(licenseInfo);
        // Both dates are needed. Unless a subclass overrides getDueDate, any license other than
        // License2 has no due date and so gets null here.
        if (startDate == null || dueDate == null) {
            return null;
        }

        Date currDate = new Date();
        // The date comparison is resolved and invoked reflectively on the current date
        Object[] arguments = ReflectionHelper.toArguments(dueDate);
        Method method = ReflectionHelper.findMethod(-6899990574210116963L, i);
        boolean isExpiringSoon;
        try {
            // The result is unboxed from Boolean, so a method returning null or a non-Boolean
            // value throws here rather than picking a branch.
            isExpiringSoon = (Boolean) method.invoke(currDate, arguments);
        } catch (InvocationTargetException e) {
            // Unwrapping makes the invoked method's own exception reach the caller instead of the
            // reflection wrapper, and @SneakyThrows lets it pass without a throws clause.
            throw e.getTargetException();
        }
        // A true result shows the start date and a false result shows the due date, each formatted
        // by DateFormatUtil.formatDate into its own pattern.
        if (isExpiringSoon) {
            return Messages.format(decodeString(757322460 + 27196, -757322460 + -(char) -32074, (int) i), DateFormatUtil.formatDate(startDate));
        }

        return Messages.format(decodeString(757322460 + 27197, -757322460 - 19399, (int) i), DateFormatUtil.formatDate(dueDate));
    }

    @Nullable
    protected Date getStartDate(@NotNull final LicenseInfo licenseInfo) {
        return licenseInfo.getStartDateValue();
    }

    @Nullable
    protected Date getDueDate(@NotNull final LicenseInfo licenseInfo) {
        Date dueDate = null;
        if (licenseInfo instanceof final License2 license) {
            // The checker gets the license's expiration date wrapped in a request, and its answer
            // is cast to Date, so any other non-null result type throws ClassCastException.
            dueDate = (Date) license.getChecker().evaluate(new ExpiryDateRequest(license.getExpirationDate()));
        }
        return dueDate;
    }

    @Override
    public @NlsSafe @Nullable String getTitle(@NotNull final LicenseInfo licenseInfo) {
        return licenseInfo.getName();
    }

    @Override
    @NlsSafe
    public @Nullable String buildTooltip(@NotNull long key, @NotNull final LicenseInfo licenseInfo) {
        String tooltip = null;
        if (licenseInfo instanceof final License2 license) {
            // A tooltip exists only for a License2 whose checker returns a non-null node, and its
            // text is that object's toString.
            Object detailsProvider = license.getChecker().evaluate(new LicenseNode());
            tooltip = detailsProvider == null ? null : detailsProvider.toString();
        }
        // A null tooltip short-circuits to null, so Messages.format is never called with a null
        // argument.
        return tooltip == null ? null : Messages.format(decodeString(1753192320 + 4146, 1753192320 + 12917, (int) key), tooltip);
    }

    @Override
    public @Nullable String buildSummary(@NotNull long key, @NotNull final LicenseInfo licenseInfo, @NotNull final Account account) {
        // Only trial licenses get a summary. The purchase URL is fetched from the application's
        // dialogs for this account and passed through BundleBase.replaceMnemonicAmpersand before
        // it fills the pattern.
        if (isVisible(licenseInfo)) {
            String purchaseUrl = Application2.getInstance().getDialogs().getPurchaseUrl(account, false);
            return Messages.format(decodeString(333179940 + 25191, 333179940 + (char) -32244, (int) key), BundleBase.replaceMnemonicAmpersand(purchaseUrl));
        }
        return null;
    }


    /**
     * Raw encoded entries, filled once by the static initializer and indexed by the slot that
     * decodeString computes.
     */
    private static final String[] mappings;
    /**
     * Decoded strings by slot, the same size as mappings. A slot stays empty until its first
     * decode.
     */
    private static final String[] cache;

    // Lazily decodes an entry of the string table and caches the result
    private static String decodeString(int selector, int seed, int callKey) {
        // The slot is the low 16 bits of selector ^ callKey ^ 0xffff9d78. For example, if selector
        // ^ callKey ends in 0x9d7b, the slot is 3. A slot of 32 or more falls outside both arrays
        // and the access throws.
        int slot = (selector ^ callKey ^ 0xffff9d78) & 0xffff;
        // An empty entry returns "" on every call and nothing is cached for it.
        if (mappings[slot] == null) return "";
        // Each slot is decoded only on its first call, and later calls return the cached string
        // whatever seed they pass, so the seed matters only on that first call.
        if (cache[slot] == null) {
            char[] cs = mappings[slot].toCharArray();
            // The low byte of the first char picks a shift from a fixed 256-way table. That first
            // char is then decoded in the loop below like every other char.
            int shift = switch (cs[0] & 0xff) {
                case 0 -> 28;
                case 1 -> 215;
                case 2 -> 252;
                case 3 -> 199;
                case 4 -> 217;
                case 5 -> 96;
                case 6 -> 67;
                case 7 -> 117;
                case 8 -> 39;
                case 9 -> 216;
                case 10 -> 100;
                case 11 -> 65;
                case 12 -> 50;
                case 13 -> 201;
                case 14 -> 120;
                case 15 -> 185;
                case 16 -> 151;
                case 17 -> 208;
                case 18 -> 150;
                case 19 -> 2;
                case 20 -> 161;
                case 21 -> 86;
                case 22 -> 78;
                case 23 -> 182;
                case 24 -> 59;
                case 25 -> 44;
                case 26 -> 26;
                case 27 -> 167;
                case 28 -> 220;
                case 29 -> 129;
                case 30 -> 198;
                case 31 -> 254;
                case 32 -> 246;
                case 33 -> 55;
                case 34 -> 237;
                case 35 -> 19;
                case 36 -> 255;
                case 37 -> 221;
                case 38 -> 222;
                case 39 -> 190;
                case 40 -> 5;
                case 41 -> 179;
                case 42 -> 84;
                case 43 -> 68;
                case 44 -> 52;
                case 45 -> 225;
                case 46 -> 60;
                case 47 -> 200;
                case 48 -> 146;
                case 49 -> 32;
                case 50 -> 181;
                case 51 -> 9;
                case 52 -> 224;
                case 53 -> 85;
                case 54 -> 162;
                case 55 -> 121;
                case 56 -> 205;
                case 57 -> 171;
                case 58 -> 115;
                case 59 -> 91;
                case 60 -> 123;
                case 61 -> 155;
                case 62 -> 175;
                case 63 -> 14;
                case 64 -> 90;
                case 65 -> 34;
                case 66 -> 76;
                case 67 -> 128;
                case 68 -> 75;
                case 69 -> 193;
                case 70 -> 15;
                case 71 -> 23;
                case 72 -> 152;
                case 73 -> 159;
                case 74 -> 176;
                case 75 -> 112;
                case 76 -> 88;
                case 77 -> 57;
                case 78 -> 240;
                case 79 -> 210;
                case 80 -> 168;
                case 81 -> 94;
                case 82 -> 43;
                case 83 -> 202;
                case 84 -> 169;
                case 85 -> 239;
                case 86 -> 195;
                case 87 -> 69;
                case 88 -> 133;
                case 89 -> 149;
                case 90 -> 229;
                case 91 -> 106;
                case 92 -> 72;
                case 93 -> 250;
                case 94 -> 71;
                case 95 -> 244;
                case 96 -> 180;
                case 97 -> 20;
                case 98 -> 228;
                case 99 -> 172;
                case 100 -> 206;
                case 101 -> 209;
                case 102 -> 140;
                case 103 -> 163;
                case 104 -> 184;
                case 105 -> 79;
                case 106 -> 143;
                case 107 -> 241;
                case 108 -> 194;
                case 109 -> 160;
                case 110 -> 110;
                case 111 -> 234;
                case 112 -> 99;
                case 113 -> 74;
                case 114 -> 18;
                case 115 -> 97;
                case 116 -> 196;
                case 117 -> 230;
                case 118 -> 227;
                case 119 -> 62;
                case 120 -> 125;
                case 121 -> 33;
                case 122 -> 197;
                case 123 -> 130;
                case 124 -> 232;
                case 125 -> 17;
                case 126 -> 38;
                case 127 -> 247;
                case 128 -> 242;
                case 129 -> 56;
                case 130 -> 42;
                case 131 -> 113;
                case 132 -> 16;
                case 133 -> 188;
                case 134 -> 53;
                case 135 -> 212;
                case 136 -> 58;
                case 137 -> 154;
                case 138 -> 102;
                case 139 -> 66;
                case 140 -> 101;
                case 141 -> 166;
                case 142 -> 92;
                case 143 -> 41;
                case 144 -> 116;
                case 145 -> 109;
                case 146 -> 207;
                case 147 -> 158;
                case 148 -> 81;
                case 149 -> 37;
                case 150 -> 189;
                case 151 -> 204;
                case 152 -> 236;
                case 153 -> 243;
                case 154 -> 233;
                case 155 -> 251;
                case 156 -> 0;
                case 157 -> 131;
                case 158 -> 51;
                case 159 -> 107;
                case 160 -> 138;
                case 161 -> 61;
                case 162 -> 174;
                case 163 -> 6;
                case 164 -> 214;
                case 165 -> 219;
                case 166 -> 98;
                case 167 -> 122;
                case 168 -> 48;
                case 169 -> 170;
                case 170 -> 77;
                case 171 -> 83;
                case 172 -> 142;
                case 173 -> 27;
                case 174 -> 238;
                case 175 -> 157;
                case 176 -> 245;
                case 177 -> 45;
                case 178 -> 35;
                case 179 -> 82;
                case 180 -> 137;
                case 181 -> 134;
                case 182 -> 24;
                case 183 -> 8;
                case 184 -> 148;
                case 185 -> 93;
                case 186 -> 3;
                case 187 -> 4;
                case 188 -> 223;
                case 189 -> 249;
                case 190 -> 105;
                case 191 -> 49;
                case 192 -> 147;
                case 193 -> 21;
                case 194 -> 136;
                case 195 -> 135;
                case 196 -> 126;
                case 197 -> 235;
                case 198 -> 31;
                case 199 -> 63;
                case 200 -> 153;
                case 201 -> 139;
                case 202 -> 70;
                case 203 -> 103;
                case 204 -> 165;
                case 205 -> 183;
                case 206 -> 248;
                case 207 -> 11;
                case 208 -> 12;
                case 209 -> 73;
                case 210 -> 132;
                case 211 -> 119;
                case 212 -> 64;
                case 213 -> 108;
                case 214 -> 156;
                case 215 -> 186;
                case 216 -> 89;
                case 217 -> 10;
                case 218 -> 118;
                case 219 -> 144;
                case 220 -> 211;
                case 221 -> 164;
                case 222 -> 1;
                case 223 -> 111;
                case 224 -> 178;
                case 225 -> 226;
                case 226 -> 141;
                case 227 -> 104;
                case 228 -> 54;
                case 229 -> 87;
                case 230 -> 173;
                case 231 -> 124;
                case 232 -> 213;
                case 233 -> 187;
                case 234 -> 192;
                case 235 -> 30;
                case 236 -> 36;
                case 237 -> 218;
                case 238 -> 22;
                case 239 -> 177;
                case 240 -> 80;
                case 241 -> 7;
                case 242 -> 40;
                case 243 -> 231;
                case 244 -> 127;
                case 245 -> 29;
                case 246 -> 191;
                case 247 -> 253;
                case 248 -> 46;
                case 249 -> 95;
                case 250 -> 47;
                case 251 -> 13;
                case 252 -> 114;
                case 253 -> 25;
                case 254 -> 203;
                default -> 145;
            };
            // The even key comes from the low byte of seed ^ callKey and the odd key from its
            // second byte, each minus the shift and wrapped into 0–255. With mixed 0x1234 and
            // shift 80, the even key is 52 - 80 + 256 = 228 and the odd key is 18 - 80 + 256 =
            // 194.
            int mixed = seed ^ callKey;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions each keep their own rolling key. After each char is XORed,
            // its key is rotated right by three bits within a byte and XORed with the decoded
            // char, so every char depends on all earlier chars of the same parity and decoding has
            // to run left to right.
            for (int index = 0; index < cs.length; index++) {
                if (index % 2 == 0) {
                    cs[index] = (char) (cs[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[index]) & 0xff;
                } else {
                    cs[index] = (char) (cs[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[index]) & 0xff;
                }
            }

            // Interning makes repeated calls for a slot return one shared String instance.
            cache[slot] = new String(cs).intern();
        }
        return cache[slot];
    }

    // Unpacks the two encoded blobs into the string table used by decodeString
    static {
        // Holds at most 32 entries, and count must stay below that or the store throws.
        String[] data = new String[32];
        int count = 0;
        String code = "";
        int len = code.length();
        // The first chunk of a blob has an implicit length, 24 here and 12 for the second blob.
        // Every later chunk's length is read from the char just before it.
        int chunkLength = '\u0018';
        int key = 114;
        int position = -1;
        boolean secondBlob = false;
        // Walks the current blob chunk by chunk. The do-while reads chars[0] before checking the
        // length, so every chunk must hold at least one char.
        while (len > 0) {
            position++;
            // With position -1 and length 24, the first pass reads chars 0–23. Position then moves
            // to 24, the char there gives the next length n, and after the increment the next
            // chunk is chars 25 to 24 + n.
            char[] chars = code.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // The mask cycles with period 7 over the chunk, and each char is XORed with the
                // blob key ^ mask, so the same char decodes differently at different offsets.
                int mask = switch (index % 7) {
                    case 0 -> 69;
                    case 1 -> 51;
                    case 2 -> 95;
                    case 3 -> 5;
                    case 4 -> 88;
                    case 5 -> 58;
                    default -> 93;
                };
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            data[count++] = new String(chars).intern();

            position += chunkLength;
            // When another chunk remains, its length char is read and the loop continues without
            // touching the blob state.
            if (position < len) {
                chunkLength = code.charAt(position);
                continue;
            }
            // Reaching the end of the second blob ends unpacking. Reaching the end of the first
            // blob switches to the second blob with its own key and first-chunk length.
            if (secondBlob) {
                break;
            }
            code = "";
            len = code.length();
            chunkLength = '\f';
            key = 78;
            position = -1;
            secondBlob = true;
        }

        // The cache is sized to match mappings, so every valid slot indexes both arrays.
        mappings = data;
        cache = new String[32];
    }
}
