/*
 * Opens the IDE's consent and manual-login dialogs and starts the asynchronous login that leads to
 * them. Most show methods take a long key, XOR it with their own constant, and often split it into
 * char, short and int parts that the next method puts back together, so the value that finally
 * reaches buildDialog depends on every step in the chain. Every dialog here is created through
 * buildDialog, which sizes, colours and titles it. The title's resource key comes from
 * decodeString, which reads the table the static initializer fills. loadAsyncInternal gives the
 * session a callback wrapping a fresh future, on the Swing event thread, before it shows the login
 * dialog.
 */
package com.q.L.L.login;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.data.store.proxy.AsyncHandle;
import com.data.store.proxy.AuthManager;
import com.data.store.proxy.ConsentSource;
import com.data.store.proxy.AsyncResult;
import com.q.L.L.licensing.AuthUserInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EapConsentLauncher {
    /**
     * Encoded entries of the title string table, one per index. Only the static initializer
     * assigns this field. A null slot makes decodeString return an empty string.
     */
    private static final String[] encryptedStrings;
    /**
     * Decoded text for the slot of encryptedStrings at the same index, filled lazily by
     * decodeString; once a slot is set, later calls return it as is.
     */
    private static final String[] stringCache;

    /**
     * Splits the XORed key into its top 16 bits (char), bits 32 to 47 (short) and low 32 bits
     * (int). showDialogWith reassembles them, so the full 64-bit value survives the trip. The
     * dialog always uses the EAP context.
     */
    public static void showConsentDialog(long key, AuthManager authManager, @NotNull @NlsSafe String productName) {
    	long dialogKey = key ^ 0x5a5a505d05ccL;
    	showDialogWith(authManager, (char)(dialogKey >>> 48), (short)(dialogKey << 16 >>> 48), (int)(dialogKey << 32 >>> 32), DialogContext.EAPContext, productName);
    }

    /**
     * Shows the EAP feedback consent dialog only when the consent options list at least one such
     * consent; otherwise it returns without any UI. Two keys come from the same input with
     * different constants, one for the lookup and one for the dialog build.
     */
    public static void showEapConsent(@NotNull @NlsSafe long key, @NotNull @NlsSafe String productName) {
        long consentKey = key ^ 0x1110f94d0592L;
        long dialogKey = key ^ 0x6b90957cfb1aL;
        Consent consent = findConsent(consentKey);
        if (consent == null) return;
        DialogWrapper dialog = createConsentDialog(productName, consent, dialogKey);
        // The splash screen is hidden before show(), so it is gone by the time the dialog appears.
        SplashManagerKt.hideSplash();
        dialog.show();
    }

    /**
     * Uses the same key split as showConsentDialog, but the caller picks the context and the
     * product name is read from the application info.
     */
    public static void showDialogFor(AuthManager authManager, DialogContext dialogContext, long key) {
        long dialogKey = key ^ 0x422111d989dcL;
        showDialogWith(authManager, (char)(dialogKey >>> 48), (short)(dialogKey << 16 >>> 48), (int)(dialogKey << 32 >>> 32), dialogContext, getProductName());
    }

    /**
     * Reassembles the key. high is shifted to bits 48-63. middle is moved to bits 32-47 by
     * shifting left 48 and then unsigned right 16, which drops the sign extension of a negative
     * short. low is zero-extended by the same trick. Example: high 1, middle -1 and low -1 give
     * 0x0001FFFFFFFFFFFF before the XOR with the constant.
     */
    public static void showDialogWith(AuthManager authManager, char high, @NotNull @NlsSafe short middle, int low, DialogContext dialogContext, @NotNull @NlsSafe String productName) {
        // the key travels split into char, short and int parts
        long key = 0x70c2cb629efeL ^ ((long)high << 48 | (long)middle << 48 >>> 16 | (long)low << 32 >>> 32);
        DialogWrapper dialog = createDialog(authManager, key, dialogContext, productName);
        SplashManagerKt.hideSplash();
        dialog.show();
    }

    /**
     * Derives the manual-login key from the caller's key and uses the application's version name
     * as the product name.
     */
    public static void showFeedbackDialog(AccountSession accountSession, boolean requeryAllowed, @Nullable String message, long key) {
        showManualLoginDialog(key ^ 0x1672877c80beL, accountSession, requeryAllowed, message, getProductName());
    }

    /**
     * Builds the dialog first, then starts the manual login on the session with the requery flag
     * and the optional message, and only then shows the dialog. Session state is therefore set up
     * before the dialog becomes visible.
     */
    public static void showManualLoginDialog(long key, AccountSession accountSession, boolean requeryAllowed, @Nullable String message, @NotNull @NlsSafe String productName) {
        long dialogKey = key ^ 0x2feab3b4dde6L;
        long loginKey = key ^ 0x27bbadaadf3aL;
        DialogWrapper dialog = createWrapper(accountSession, (char)(dialogKey >>> 48), (short)(dialogKey << 16 >>> 48), DialogContext.ManualLoginContext, (int)(dialogKey << 32 >>> 32), productName);
        accountSession.startManualLogin(loginKey, requeryAllowed, message);
        dialog.show();
    }

    /**
     * Calls connectAsync on the caller's thread, then moves the blocking handle.get() onto the
     * application executor pool. The returned future completes there once the handle yields its
     * value, and completes exceptionally if get() throws.
     */
    public static CompletableFuture requestAsync(char high, short middle, @Nullable String query, AuthManager authManager, ConsentSource consentSource, int low, Map headers) {
        AsyncHandle handle = authManager.connectAsync(query, consentSource, headers);
        return CompletableFuture.supplyAsync(() -> handle.get(), AppExecutorUtil.getAppExecutorService());
    }

    /**
     * Starts the interactive login with requery allowed and no message. The returned future is not
     * completed here; loadAsyncInternal hands it to the session callback.
     */
    public static CompletableFuture<AsyncResult<AuthUserInfo>> loadAsync(AuthManager authManager, ConsentSource consentSource,
                                                                         @NotNull @NlsSafe String productName, Map<@NotNull String, @NotNull String> headers) {
        return loadAsyncInternal(authManager, consentSource, true, null, productName, headers);
    }

    /**
     * Returns the future at once. Creating the session, installing the callback that wraps the
     * future and showing the dialog all run later on the Swing event thread, in that order, so the
     * callback is in place before the manual login starts.
     */
    private static CompletableFuture<AsyncResult<AuthUserInfo>> loadAsyncInternal(AuthManager authManager, ConsentSource consentSource, boolean requeryAllowed, @Nullable String message, @NotNull @NlsSafe String productName, Map<@NotNull String, @NotNull String> headers) {
        CompletableFuture<AsyncResult<AuthUserInfo>> future = new CompletableFuture<AsyncResult<AuthUserInfo>>();
        SwingUtilities.invokeLater(() -> {
            AccountSession consentModel = new ConsentModelImpl(authManager, consentSource);
            consentModel.setCallback(107558658906833L ^ 0x620f0f551834L, new CallbackHolder(future));
            EapConsentLauncher.showManualLoginDialog(107558658906833L ^ 0x519554d73ddL, consentModel, requeryAllowed, message, productName);
        });
        return future;
    }

    @NlsSafe
    private static String getProductName() {
        // The shadow application info's version name is the product name used in dialog titles.
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * True when the result is missing, has no payload, has a payload without an id, or reports
     * failure. The || chain short-circuits, so get() is never called on a null result and getId()
     * never on a null payload.
     */
    private static boolean needsConsent(AsyncResult<AuthUserInfo> asyncResult) {
        return asyncResult == null
                || asyncResult.get() == null
                || asyncResult.get().getId() == null
                || !asyncResult.isSuccess();
    }

    /**
     * Returns the first consent from the EAP feedback consent list that ConsentOptions returns, or
     * null when that list is empty.
     */
    @Nullable
    static Consent findConsent(long key) {
        List<Consent> consents = ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
        Iterator<Consent> iterator = consents.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        return iterator.next();
    }

    /**
     * Wraps a new session bound to the EAP consent source. The XORed key goes to createWrapper in
     * the same three-part split used elsewhere.
     */
    private static DialogWrapper createDialog(AuthManager authManager, long key, DialogContext dialogContext, @NotNull @NlsSafe String productName) {
        long wrapperKey = key ^ 0x590fe03a0922L;
        return createWrapper(new ConsentModelImpl(authManager, ConsentSource.EAP), (char)(wrapperKey >>> 48), (short)(wrapperKey << 16 >>> 48), dialogContext, (int)(wrapperKey << 32 >>> 32), productName);
    }

    /**
     * Reassembles the three parts exactly as showDialogWith does, then XORs with its own constant.
     * The FeedbackDialog is built lazily inside buildDialog with a fixed key of its own, so the
     * incoming key only affects the title lookup.
     */
    private static DialogWrapper createWrapper(AccountSession accountSession, char high, @NotNull @NlsSafe short middle,
                                               DialogContext dialogContext, int low, @NotNull @NlsSafe String productName) {
        long key = ((long)high << 48 | (long)middle << 48 >>> 16 | (long)low << 32 >>> 32) ^ 0x5a1a8aafdabcL;
        return buildDialog(
                productName,
                key,
                () -> new FeedbackDialog(accountSession, 0x70136782fcfaL ^ 0x2e42ba4361a3L, dialogContext, productName)
        );
    }

    /**
     * Derives the build key from the caller's key. The ConsentDialog itself gets a fixed constant,
     * split into the same char, short and int layout as the other split calls.
     */
    private static DialogWrapper createConsentDialog(@NotNull @NlsSafe String productName, Consent consent, long key) {
        long buildKey = key ^ 0x427cc45707f3L;
        return buildDialog(productName, buildKey, () -> {
            long dialogKey = 0xea273af6500L ^ 0x58977df22926L;
            return new ConsentDialog((char)(dialogKey >>> 48), (short)(dialogKey << 16 >>> 48), productName, (int)(dialogKey << 32 >>> 32), consent);
        });
    }

    /**
     * Creates the dialog from the supplier and fixes it at 600 by 500 pixels (0x258 is 600) with
     * resizing off. It paints both the content panel and the root pane with the theme background,
     * sets the title and attaches a close listener to the window. Only the low 32 bits of key
     * reach decodeString, so keys that differ only in their upper 32 bits give the same title.
     */
    private static DialogWrapper buildDialog(@NotNull @NlsSafe String productName, @NotNull long key, @NotNull Supplier<? extends DialogWrapper> supplier) {
        DialogWrapper dialog = supplier.get();
        dialog.setSize(0x258, 500);
        dialog.getContentPanel().setBackground(JBColor.background());
        dialog.getRootPane().setBackground(JBColor.background());
        dialog.setResizable(false);
        // The message key is looked up in the string table with two constant arguments and the low
        // 32 bits of key; productName fills the message's parameter.
        dialog.setTitle(IdeBundle.message(decodeString(1610719230 + 13566, 1610719230 - 7547, (int)key), productName));
        // The listener is attached after the dialog is fully configured and receives the dialog
        // itself.
        dialog.getWindow().addWindowListener(new DialogCloseListener(dialog));
        return dialog;
    }

    /**
     * Blocks the calling thread for at most 30 seconds (30000 ms) while waiting for the handle's
     * result.
     */
    private static AsyncResult awaitResult(AsyncHandle asyncHandle) {
        return asyncHandle.get(30000L, TimeUnit.MILLISECONDS);
    }

    /**
     * When needsConsent finds the result unusable, this starts a new interactive load with requery
     * disabled. It carries the result's message when a result exists. Otherwise it wraps the
     * existing result in an already completed future, so callers chain either branch the same way.
     */
    private static CompletionStage continueLoad(AuthManager authManager, ConsentSource consentSource, String productName, Map headers, AsyncResult asyncResult) {
        if (needsConsent(asyncResult)) {
            return loadAsyncInternal(authManager, consentSource, false, asyncResult == null ? null : asyncResult.getMessage(), productName, headers);
        }
        return CompletableFuture.completedFuture(asyncResult);
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decodeString(int id, int seed, int key) {
        // Only the low 16 bits of id ^ key ^ constant form the index. For example, 0x12340003
        // gives index 3. Callers must pick id and key so the index lands inside the 15-slot
        // tables.
        int index = (id ^ key ^ 0xffffbaaa) & 0xffff;
        // A slot with no encoded entry yields an empty string, and nothing is cached for it.
        if (encryptedStrings[index] == null) return "";
        // Each slot is decoded once; after that the interned string in stringCache is returned.
        if (stringCache[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int salt;
            // The first character's low byte picks a salt from this fixed 256-way table, where
            // default covers 255. The first character itself is still decoded in the loop below
            // like every other position.
            switch (chars[0] & 0xff) {
                case 0: salt = 154; break;
                case 1: salt = 186; break;
                case 2: salt = 147; break;
                case 3: salt = 94; break;
                case 4: salt = 196; break;
                case 5: salt = 183; break;
                case 6: salt = 26; break;
                case 7: salt = 191; break;
                case 8: salt = 235; break;
                case 9: salt = 212; break;
                case 10: salt = 169; break;
                case 11: salt = 19; break;
                case 12: salt = 62; break;
                case 13: salt = 189; break;
                case 14: salt = 34; break;
                case 15: salt = 86; break;
                case 16: salt = 80; break;
                case 17: salt = 29; break;
                case 18: salt = 139; break;
                case 19: salt = 125; break;
                case 20: salt = 130; break;
                case 21: salt = 98; break;
                case 22: salt = 220; break;
                case 23: salt = 253; break;
                case 24: salt = 104; break;
                case 25: salt = 57; break;
                case 26: salt = 159; break;
                case 27: salt = 109; break;
                case 28: salt = 9; break;
                case 29: salt = 143; break;
                case 30: salt = 157; break;
                case 31: salt = 218; break;
                case 32: salt = 135; break;
                case 33: salt = 44; break;
                case 34: salt = 148; break;
                case 35: salt = 40; break;
                case 36: salt = 126; break;
                case 37: salt = 5; break;
                case 38: salt = 46; break;
                case 39: salt = 36; break;
                case 40: salt = 249; break;
                case 41: salt = 223; break;
                case 42: salt = 20; break;
                case 43: salt = 203; break;
                case 44: salt = 180; break;
                case 45: salt = 214; break;
                case 46: salt = 118; break;
                case 47: salt = 238; break;
                case 48: salt = 240; break;
                case 49: salt = 83; break;
                case 50: salt = 24; break;
                case 51: salt = 116; break;
                case 52: salt = 144; break;
                case 53: salt = 67; break;
                case 54: salt = 117; break;
                case 55: salt = 77; break;
                case 56: salt = 30; break;
                case 57: salt = 181; break;
                case 58: salt = 192; break;
                case 59: salt = 198; break;
                case 60: salt = 110; break;
                case 61: salt = 81; break;
                case 62: salt = 33; break;
                case 63: salt = 179; break;
                case 64: salt = 210; break;
                case 65: salt = 254; break;
                case 66: salt = 132; break;
                case 67: salt = 248; break;
                case 68: salt = 217; break;
                case 69: salt = 68; break;
                case 70: salt = 60; break;
                case 71: salt = 6; break;
                case 72: salt = 16; break;
                case 73: salt = 239; break;
                case 74: salt = 2; break;
                case 75: salt = 211; break;
                case 76: salt = 155; break;
                case 77: salt = 245; break;
                case 78: salt = 42; break;
                case 79: salt = 91; break;
                case 80: salt = 246; break;
                case 81: salt = 119; break;
                case 82: salt = 10; break;
                case 83: salt = 0; break;
                case 84: salt = 120; break;
                case 85: salt = 225; break;
                case 86: salt = 11; break;
                case 87: salt = 106; break;
                case 88: salt = 243; break;
                case 89: salt = 255; break;
                case 90: salt = 241; break;
                case 91: salt = 95; break;
                case 92: salt = 182; break;
                case 93: salt = 129; break;
                case 94: salt = 146; break;
                case 95: salt = 140; break;
                case 96: salt = 18; break;
                case 97: salt = 123; break;
                case 98: salt = 199; break;
                case 99: salt = 53; break;
                case 100: salt = 127; break;
                case 101: salt = 202; break;
                case 102: salt = 21; break;
                case 103: salt = 61; break;
                case 104: salt = 14; break;
                case 105: salt = 107; break;
                case 106: salt = 112; break;
                case 107: salt = 58; break;
                case 108: salt = 236; break;
                case 109: salt = 103; break;
                case 110: salt = 88; break;
                case 111: salt = 4; break;
                case 112: salt = 216; break;
                case 113: salt = 222; break;
                case 114: salt = 134; break;
                case 115: salt = 215; break;
                case 116: salt = 22; break;
                case 117: salt = 176; break;
                case 118: salt = 101; break;
                case 119: salt = 23; break;
                case 120: salt = 250; break;
                case 121: salt = 45; break;
                case 122: salt = 206; break;
                case 123: salt = 63; break;
                case 124: salt = 93; break;
                case 125: salt = 52; break;
                case 126: salt = 72; break;
                case 127: salt = 137; break;
                case 128: salt = 114; break;
                case 129: salt = 224; break;
                case 130: salt = 54; break;
                case 131: salt = 111; break;
                case 132: salt = 172; break;
                case 133: salt = 85; break;
                case 134: salt = 207; break;
                case 135: salt = 92; break;
                case 136: salt = 105; break;
                case 137: salt = 234; break;
                case 138: salt = 167; break;
                case 139: salt = 162; break;
                case 140: salt = 133; break;
                case 141: salt = 252; break;
                case 142: salt = 97; break;
                case 143: salt = 226; break;
                case 144: salt = 173; break;
                case 145: salt = 219; break;
                case 146: salt = 76; break;
                case 147: salt = 8; break;
                case 148: salt = 75; break;
                case 149: salt = 197; break;
                case 150: salt = 131; break;
                case 151: salt = 27; break;
                case 152: salt = 178; break;
                case 153: salt = 152; break;
                case 154: salt = 188; break;
                case 155: salt = 237; break;
                case 156: salt = 153; break;
                case 157: salt = 128; break;
                case 158: salt = 221; break;
                case 159: salt = 208; break;
                case 160: salt = 233; break;
                case 161: salt = 229; break;
                case 162: salt = 231; break;
                case 163: salt = 156; break;
                case 164: salt = 195; break;
                case 165: salt = 56; break;
                case 166: salt = 200; break;
                case 167: salt = 31; break;
                case 168: salt = 124; break;
                case 169: salt = 113; break;
                case 170: salt = 190; break;
                case 171: salt = 165; break;
                case 172: salt = 55; break;
                case 173: salt = 89; break;
                case 174: salt = 158; break;
                case 175: salt = 73; break;
                case 176: salt = 247; break;
                case 177: salt = 48; break;
                case 178: salt = 201; break;
                case 179: salt = 136; break;
                case 180: salt = 35; break;
                case 181: salt = 79; break;
                case 182: salt = 25; break;
                case 183: salt = 32; break;
                case 184: salt = 244; break;
                case 185: salt = 242; break;
                case 186: salt = 84; break;
                case 187: salt = 175; break;
                case 188: salt = 50; break;
                case 189: salt = 171; break;
                case 190: salt = 227; break;
                case 191: salt = 99; break;
                case 192: salt = 177; break;
                case 193: salt = 74; break;
                case 194: salt = 100; break;
                case 195: salt = 39; break;
                case 196: salt = 204; break;
                case 197: salt = 161; break;
                case 198: salt = 71; break;
                case 199: salt = 90; break;
                case 200: salt = 142; break;
                case 201: salt = 87; break;
                case 202: salt = 38; break;
                case 203: salt = 187; break;
                case 204: salt = 138; break;
                case 205: salt = 230; break;
                case 206: salt = 64; break;
                case 207: salt = 150; break;
                case 208: salt = 13; break;
                case 209: salt = 193; break;
                case 210: salt = 185; break;
                case 211: salt = 102; break;
                case 212: salt = 43; break;
                case 213: salt = 145; break;
                case 214: salt = 78; break;
                case 215: salt = 12; break;
                case 216: salt = 96; break;
                case 217: salt = 15; break;
                case 218: salt = 151; break;
                case 219: salt = 168; break;
                case 220: salt = 1; break;
                case 221: salt = 28; break;
                case 222: salt = 228; break;
                case 223: salt = 59; break;
                case 224: salt = 70; break;
                case 225: salt = 37; break;
                case 226: salt = 7; break;
                case 227: salt = 41; break;
                case 228: salt = 66; break;
                case 229: salt = 251; break;
                case 230: salt = 149; break;
                case 231: salt = 17; break;
                case 232: salt = 3; break;
                case 233: salt = 51; break;
                case 234: salt = 69; break;
                case 235: salt = 163; break;
                case 236: salt = 166; break;
                case 237: salt = 141; break;
                case 238: salt = 174; break;
                case 239: salt = 122; break;
                case 240: salt = 160; break;
                case 241: salt = 232; break;
                case 242: salt = 82; break;
                case 243: salt = 164; break;
                case 244: salt = 184; break;
                case 245: salt = 213; break;
                case 246: salt = 115; break;
                case 247: salt = 194; break;
                case 248: salt = 121; break;
                case 249: salt = 47; break;
                case 250: salt = 170; break;
                case 251: salt = 65; break;
                case 252: salt = 108; break;
                case 253: salt = 205; break;
                case 254: salt = 209; break;
                default: salt = 49; break;
            }
            // Seed and key are combined once. The low byte of the result starts the even-position
            // key and its second byte starts the odd-position key.
            int mix = seed ^ key;
            // The salt is subtracted modulo 256: a low byte of 16 with a salt of 20 gives -4,
            // which becomes 252.
            int low = (mix & 0xff) - salt;
            if (low < 0) {
                low += 256;
            }
            // (mix & 0xffff) >>> 8 isolates bits 8 to 15, giving a value in 0..255 before the salt
            // is taken off.
            int high = ((mix & 0xffff) >>> 8) - salt;
            if (high < 0) {
                high += 256;
            }
            // even and odd positions use separate rolling keys
            for (int i = 0; i < chars.length; i++) {
                // After each character, its key is rotated right by 3 within 8 bits and XORed with
                // the character just produced. Every output therefore depends on all earlier
                // characters of the same parity. For example, a key of 1 rotates to 32 before that
                // XOR.
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ low);
                    // The mask keeps the key to one byte and drops the bits that low << 5 pushes
                    // above bit 7.
                    low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning makes equal decoded texts share one String instance.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    // Builds the string table from two length-prefixed blobs.
    static {
        // The table holds 15 entries, the same size as stringCache, so the two blobs together must
        // hold at most 15 chunks.
        String[] decoded = new String[15];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Length of the first blob's first chunk; later chunk lengths are read from the blob
        // itself.
        char chunkLength = '\u0012';
        // Starts at -1 so the increment at the top of each pass lands on the first chunk
        // character. On later passes the same increment steps over the length character read at
        // the end of the previous chunk.
        int position = -1;
        // XOR key for the first blob; the second blob sets its own key when it is loaded.
        int key = 91;
        boolean secondBlob = false;
        while (blobLength > 0) {
            position++;
            // substring throws if a length character claims more characters than remain in the
            // blob.
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            // Each character is XORed with the blob key combined with one of seven masks, which
            // cycle by position within the chunk; position 8 reuses the mask of position 1. The
            // do-while always touches chars[0], so a zero-length chunk would throw.
            do {
                int mask;
                switch (j % 7) {
                    case 0: mask = 124; break;
                    case 1: mask = 99; break;
                    case 2: mask = 49; break;
                    case 3: mask = 22; break;
                    case 4: mask = 84; break;
                    case 5: mask = 43; break;
                    default: mask = 70; break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Entries are stored in blob order, first blob first, each interned.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // If characters remain, the one at position is the next chunk's length, and continue
            // sends control back to the position++ that skips over it.
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // Once the second blob is used up the loop ends. After the first blob, the state below
            // is reset to read the second blob from its start with its own first length and key.
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0014';
            position = -1;
            key = 114;
            secondBlob = true;
        }
        // Both fields are assigned here. stringCache starts with every slot null, so decodeString
        // fills each slot on first request.
        encryptedStrings = decoded;
        stringCache = new String[15];
    }
}
