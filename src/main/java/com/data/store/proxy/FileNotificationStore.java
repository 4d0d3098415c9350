/*
 * Adapts a CacheGuard's list of CheckResult entries into a per-Account view for a licensing dialog
 * context. The constructor indexes each CheckResult by its account, and the read methods
 * (getFiles, getFileStatus, hasProblems, getProblems, getDisplayName) look up that map, falling
 * back to null, an empty list or the account's own name when there is no entry. addProblem and
 * clearProblems write through the shared CacheGuard: a task is validated, recorded on the entry,
 * the guard is refreshed and its listeners are told. updateInBackground hands refreshState to the
 * application executor, which flushes the guard's cache and then either resets the guard or
 * recollects and refreshes it. Messages for rejected null values are built from a masked string
 * table that decrypt decodes lazily.
 */
package com.data.store.proxy;

import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The same CacheGuard is passed to BaseStore and also kept in this class's own field, so the
 * methods here can call the guard directly.
 */
final class FileNotificationStore
        extends BaseStore
        implements com.q.L.L.licensing.DialogContext {
    /**
     * Optional explicit account. When it is null, getFile falls back to getParentFile, which in
     * this class yields null.
     */
    private final com.data.store.proxy.Account file;
    /**
     * Maps each account to its CheckResult. Only the constructor writes this map, so the account
     * set is fixed once construction ends. Lookups depend on Account's equals and hashCode.
     */
    private final Map<com.data.store.proxy.Account, CheckResult> notifications = new HashMap<>();
    /**
     * Never null after construction, because the constructor rejects a null scope before assigning
     * it.
     */
    @NotNull
    private final com.q.L.L.licensing.LicenseType scope;
    /**
     * Phase handed to cacheGuard.setPhase at the end of every non-rebuild refresh. It is not
     * null-checked here.
     */
    private final com.data.store.proxy.Phase description;

    /**
     * Package-visible so other classes in this package can reach the guard this store reads from
     * and writes through.
     */
    final CacheGuard cacheGuard;

    /**
     * Masked strings produced by the static initializer. decrypt indexes this table by slot
     * number, and a null slot makes decrypt return an empty string.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache that parallels encodedStrings slot for slot. A null entry means that
     * slot has not been decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        // Unmasks the string table from two blobs of length-prefixed segments
        String[] strings = new String[8];
        // Next free slot in the eight-slot strings array. A ninth segment would throw
        // ArrayIndexOutOfBoundsException.
        int count = 0;
        String blob = "";
        // The loop body runs only while the current blob has a positive length.
        int blobLength = "".length();
        // Length of the first segment, given as a char constant. Each later segment's length is
        // read from the blob char that sits just before that segment.
        char segmentLength = '>';
        // Starts at -1 because the loop pre-increments it. For a first segment of length 5, the
        // chars read are 0 to 4, position then becomes 5, the next length is read at 5, and the
        // next segment starts at 6.
        int position = -1;
        // Per-blob mask that is combined with the index-based salt. The second blob switches to a
        // different mask further down.
        int mask = 97;
        // Set when the loop moves on to the second blob, so the loop stops once that blob is
        // exhausted.
        boolean lastBlob = false;
        while (blobLength > 0) {
            position++;
            // substring throws StringIndexOutOfBoundsException if a declared segment length runs
            // past the end of the blob.
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            // The body runs before the test, so every segment must contain at least one char.
            do {
                int salt;
                // The salt repeats with period 7 over the char index within the segment.
                switch (index % 7) {
                    case 0:
                        salt = 50;
                        break;
                    case 1:
                        salt = 50;
                        break;
                    case 2:
                        salt = 9;
                        break;
                    case 3:
                        salt = 32;
                        break;
                    case 4:
                        salt = 80;
                        break;
                    case 5:
                        salt = 69;
                        break;
                    default:
                        salt = 3;
                        break;
                }
                // The mask and salt are XORed together first, then applied to the char. For
                // example, index 9 gives 9 % 7 = 2, so salt 9, and with mask 97 the char is XORed
                // with 97 ^ 9 = 104. XOR is its own inverse, so applying the same key again would
                // restore the input.
                chars[index] = (char) (chars[index] ^ (mask ^ salt));
                index++;
            } while (index < chars.length);
            // Interning makes equal table entries share a single String instance.
            strings[count++] = new String(chars).intern();
            // Skips past the segment. If the blob still has chars, the char at the new position
            // becomes the next segment's length.
            if ((position += segmentLength) < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            // Once the second blob is finished, no further blob exists, so the loop stops here.
            if (lastBlob) {
                break;
            }
            // Switches to the second blob. It has its own first length and mask, and position is
            // reset to -1 for the same pre-increment reason as before.
            blob = "";
            blobLength = "".length();
            segmentLength = '\u001a';
            position = -1;
            mask = 40;
            lastBlob = true;
        }
        // Published only after the loop ends, so decrypt never sees a partly filled table through
        // this field.
        encodedStrings = strings;
        // Same size as the encoded table, so any index that is valid there is also valid here.
        decodedStrings = new String[8];
    }

    /**
     * The super call comes first, as Java requires, so BaseStore is set up before the scope check
     * can reject the arguments.
     */
    FileNotificationStore(CacheGuard cacheGuard, @NotNull com.data.store.proxy.Account file, com.q.L.L.licensing.LicenseType scope, com.data.store.proxy.@NlsContexts.DetailedDescription Phase description, String name) {
        super(cacheGuard, name);
        this.cacheGuard = cacheGuard;
        // A null scope is rejected with an IllegalArgumentException. Index 0 falls into the
        // default branch of throwInvalidArgument.
        if (scope == null) throwInvalidArgument(0);

        this.file = file;
        this.scope = scope;
        this.description = description;
        // If two items share an account, put replaces the earlier entry, so the last one in
        // cacheGuard.items wins.
        for (CheckResult notification : cacheGuard.items) {
            notifications.put(notification.getAccount(), notification);
        }
    }

    @Override
    public com.data.store.proxy.Account getFile() {
        // The field is read once into a local, so the null test and the returned value use the
        // same reference.
        com.data.store.proxy.Account file = this.file;
        return file != null
                ? file
                : getParentFile();
    }

    @Override
    @NotNull
    public com.q.L.L.licensing.LicenseType getScope() {
        // The constructor has already rejected null, so this check only upholds the @NotNull
        // contract. Index 1 would raise an IllegalStateException.
        com.q.L.L.licensing.LicenseType scope = this.scope;
        if (scope == null) throwInvalidArgument(1);
        return scope;
    }

    @Override
    public com.data.store.proxy.Account getParentFile() {
        // There is no parent account in this store, so getFile with a null file also returns null.
        return null;
    }

    @Override
    public Collection<com.data.store.proxy.Account> getFiles() {
        // A read-only view of the map's keys, not a copy. Because the map is only filled during
        // construction, the view does not change afterwards.
        return Collections.unmodifiableCollection(notifications.keySet());
    }

    @Override
    public com.data.store.proxy.AccountStatus getFileStatus(com.data.store.proxy.Account currentFile) {
        // Unknown accounts, including null, find no entry, and the method then returns null.
        CheckResult notification = notifications.get(currentFile);
        return notification != null
                ? new com.data.store.proxy.AccountStatus(currentFile, notification.isActive(), true, notification.getState().getCode())
                : null;
    }

    @Override
    public boolean hasProblems(com.data.store.proxy.Account currentFile) {
        CheckResult notification = notifications.get(currentFile);
        // Returns false for accounts without an entry. Otherwise the result comes from the entry's
        // isPresent.
        return notification != null && notification.isPresent();
    }

    @NotNull
    @Override
    public Collection<com.data.store.proxy.LicenseTask<?>> getProblems(com.data.store.proxy.Account currentFile) {
        // The CheckResult from the map is read through its SyncSession type, which is enough to
        // reach getItems.
        SyncSession session = notifications.get(currentFile);
        Collection<com.data.store.proxy.LicenseTask<?>> list = session != null
                ? session.getItems()
                : List.of();
        // A null item list from a known entry is turned into an IllegalStateException via index 2,
        // which keeps the @NotNull promise of this method.
        if (list == null) throwInvalidArgument(2);
        return list;
    }

    @Override
    public String getDisplayName(com.data.store.proxy.Account currentFile) {
        CheckResult notification = notifications.get(currentFile);
        // A label is taken only from a known entry's state. Either a missing entry or a null label
        // leads to the fallback below.
        String label = notification != null
                ? notification.getState().getLabel()
                : null;
        return label != null
                ? label
                : currentFile.getName();
    }

    @Override
    public com.data.store.proxy.AccountStatus addProblem(com.data.store.proxy.Account currentFile, com.data.store.proxy.LicenseTask<?> problem) {
        // Accounts without an entry are left untouched, and the method just reports null status
        // for them.
        CheckResult notification = notifications.get(currentFile);
        if (notification != null) {
            // The guard decides whether the task is accepted. When the check fails, the entry is
            // not changed and no refresh or notification happens.
            CheckStatus status = cacheGuard.check(notification, problem, null);
            if (status.isSuccess()) {
                // The order matters: the task is recorded on the entry first, then the guard is
                // refreshed, then listeners are notified, so listeners see the refreshed state.
                notification.updateTask(problem, true);
                cacheGuard.refresh(true, null);
                cacheGuard.notifyListeners();
            }
        }
        // The status is read back after any change, so a successful add is already reflected in
        // the result.
        return getFileStatus(currentFile);
    }

    @Override
    public void clearProblems(com.data.store.proxy.Account currentFile) {
        // getProblems never returns null, so an unknown account just gives an empty loop.
        Collection<com.data.store.proxy.LicenseTask<?>> problems = getProblems(currentFile);
        try {
            Iterator<com.data.store.proxy.LicenseTask<?>> iterator = problems.iterator();
            while (iterator.hasNext()) {
                com.data.store.proxy.LicenseTask<?> problem = iterator.next();
                try {
                    // Any Throwable from one cancel is swallowed, so a single failing task does
                    // not stop the others from being cancelled.
                    problem.cancel();
                } catch (Throwable ignore) {
                }
            }
            // Re-adds the first problem whose license is present and not revoked
            for (com.data.store.proxy.LicenseTask<?> problem : problems) {
                problem.getTitle();
                // Tasks with a null license are skipped without ending the loop. The loop stops at
                // the first task with a non-null, non-revoked license, even if addProblem then
                // rejects it.
                com.data.core.license.LicenseInfo license = problem.getLicense();
                if (license != null) {
                    if (license.isRevoked()) {
                        continue;
                    }
                    // A successful re-add notifies listeners inside addProblem, and the finally
                    // block notifies them again.
                    addProblem(currentFile, problem);
                    break;
                }
            }
        } finally {
            // Runs even when an exception escapes the loops, so listeners are told after every
            // clear attempt.
            cacheGuard.notifyListeners();
        }
    }

    @Override
    public void updateInBackground(boolean initial) {
        // Returns at once while the work runs on the shared application pool. Successive calls are
        // not ordered with respect to each other.
        AppExecutorUtil.getAppExecutorService().execute(() -> refreshState(initial));
    }

    private void refreshState(boolean rebuild) {
        // The cache is flushed before either branch, so both a reset and a refresh start from an
        // emptied cache.
        cacheGuard.getCache().flush();
        if (rebuild) {
            // The rebuild path returns here, so the description phase is not set on this path.
            cacheGuard.reset();
            return;
        }
        try {
            // Collects entries using isRemovable as the predicate and narrows them to accounts
            // with cacheGuard.filter. refreshAll runs only when that set is not empty.
            Set<com.data.store.proxy.Account> files = cacheGuard.filter(cacheGuard.collect(false, FileNotificationStore::isRemovable));
            if (!files.isEmpty()) cacheGuard.refreshAll();
        } finally {
            // In a finally block, so the phase is set even if collecting or refreshing throws.
            cacheGuard.setPhase(description);
        }
    }

    private static boolean isRemovable(com.data.core.license.LicenseInfo info) {
        // Returns false only for a BundledPluginDescriptor that is not bundled. Every other value,
        // including null, which fails instanceof, gives true.
        return !(info instanceof BundledPluginDescriptor)
                || ((BundledPluginDescriptor) info).isBundled();
    }

    // Reports a null value where a non-null one was required
    private static void throwInvalidArgument(int index) {
        // Index 1 and index 2 share one format string and every other index uses a second one, so
        // the message depends only on which of these two groups the index falls in.
        String message;
        switch (index) {
            case 1:
            case 2:
                // Each decrypt call passes constant expressions for the table slot, key and salt,
                // and decrypt mixes them again before using them.
                message = decrypt(1325117700 - (char) -10396, 1325117700 - (char) -9154, (int) 68675202017836L);
                break;
            default:
                message = decrypt(1325117700 - (char) -10397, 1325117700 - (char) -7395, (int) 68675202017836L);
        }
        // Index 1 and 2 need two format arguments and every other index needs three, so the array
        // is sized to match its format string.
        int length = 3;
        switch (index) {
            case 1:
            case 2:
                length = 2;
                break;
        }
        Object[] params = new Object[length];
        switch (index) {
            case 1:
            case 2:
                // The first argument depends only on the group, while the second depends on the
                // exact index.
                params[0] = decrypt(1325117700 - (char) -10398, -1325117700 - -(char) -9304, (int) 68675202017836L);
                break;
            default:
                params[0] = decrypt(1325117700 - (char) -10399, 1325117700 - (char) -6662, (int) 68675202017836L);
        }
        switch (index) {
            case 1:
                params[1] = decrypt(1325117700 - (char) -10400, -1325117700 - -(char) -3874, (int) 68675202017836L);
                break;
            case 2:
                params[1] = decrypt(1325117700 - (char) -10403, 1324986630 + (char) -5259, (int) 68675202017836L);
                break;
            default:
                params[1] = decrypt(1325117700 - (char) -10401, 1325117700 - (char) -18682, (int) 68675202017836L);
        }
        // Only the three-argument group fills the third slot.
        switch (index) {
            case 1:
            case 2:
                break;
            default:
                params[2] = decrypt(1325117700 - (char) -10402, -1325117700 - -(char) -4331, (int) 68675202017836L);
        }
        // String.format replaces the template with the finished text. Extra arguments beyond the
        // template's specifiers are ignored.
        message = String.format(message, params);
        // Both branches throw, so this method never returns normally. Null results (index 1 and 2)
        // become IllegalStateException, and other indexes, such as a null argument, become
        // IllegalArgumentException.
        switch (index) {
            case 1:
            case 2:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }



    // Decodes one entry of the string table on first use and caches it
    private static String decrypt(int index, int key, int salt) {
        // The slot is recovered by XORing with the salt and a constant and keeping the low 16
        // bits. The result must fall within the eight-slot table, or the array access throws.
        index = (index ^ salt ^ 0xffffb38d) & 0x0000FFFF;
        // Empty slots yield an empty string and are never cached.
        if (encodedStrings[index] == null) return "";
        // Each slot is decoded at most once per thread that finds it uncached, and later calls
        // return the cached value.
        if (decodedStrings[index] == null) {
            char[] data = encodedStrings[index].toCharArray();
            int seed;
            // The seed is chosen from the low byte of the first masked char through a 256-entry
            // table. Cases cover 0x00 to 0xFE, and only 0xFF reaches the default.
            switch (data[0] & 0xFF) {

                case 0x00:
                    seed = 66;
                    break;
                case 0x01:
                    seed = 196;
                    break;
                case 0x02:
                    seed = 100;
                    break;
                case 0x03:
                    seed = 8;
                    break;
                case 0x04:
                    seed = 59;
                    break;
                case 0x05:
                    seed = 93;
                    break;
                case 0x06:
                    seed = 252;
                    break;
                case 0x07:
                    seed = 231;
                    break;
                case 0x08:
                    seed = 88;
                    break;
                case 0x09:
                    seed = 191;
                    break;

                case 0x0A:
                    seed = 222;
                    break;
                case 0x0B:
                    seed = 173;
                    break;
                case 0x0C:
                    seed = 99;
                    break;
                case 0x0D:
                    seed = 26;
                    break;
                case 0x0E:
                    seed = 75;
                    break;
                case 0x0F:
                    seed = 213;
                    break;
                case 0x10:
                    seed = 0;
                    break;
                case 0x11:
                    seed = 167;
                    break;
                case 0x12:
                    seed = 181;
                    break;
                case 0x13:
                    seed = 120;
                    break;

                case 0x14:
                    seed = 1;
                    break;
                case 0x15:
                    seed = 237;
                    break;
                case 0x16:
                    seed = 41;
                    break;
                case 0x17:
                    seed = 11;
                    break;
                case 0x18:
                    seed = 32;
                    break;
                case 0x19:
                    seed = 139;
                    break;
                case 0x1A:
                    seed = 206;
                    break;
                case 0x1B:
                    seed = 160;
                    break;
                case 0x1C:
                    seed = 77;
                    break;
                case 0x1D:
                    seed = 3;
                    break;

                case 0x1E:
                    seed = 125;
                    break;
                case 0x1F:
                    seed = 155;
                    break;
                case 0x20:
                    seed = 215;
                    break;
                case 0x21:
                    seed = 174;
                    break;
                case 0x22:
                    seed = 78;
                    break;
                case 0x23:
                    seed = 171;
                    break;
                case 0x24:
                    seed = 246;
                    break;
                case 0x25:
                    seed = 47;
                    break;
                case 0x26:
                    seed = 140;
                    break;
                case 0x27:
                    seed = 108;
                    break;

                case 0x28:
                    seed = 210;
                    break;
                case 0x29:
                    seed = 60;
                    break;
                case 0x2A:
                    seed = 144;
                    break;
                case 0x2B:
                    seed = 197;
                    break;
                case 0x2C:
                    seed = 84;
                    break;
                case 0x2D:
                    seed = 97;
                    break;
                case 0x2E:
                    seed = 2;
                    break;
                case 0x2F:
                    seed = 10;
                    break;
                case 0x30:
                    seed = 133;
                    break;
                case 0x31:
                    seed = 151;
                    break;

                case 0x32:
                    seed = 50;
                    break;
                case 0x33:
                    seed = 18;
                    break;
                case 0x34:
                    seed = 234;
                    break;
                case 0x35:
                    seed = 130;
                    break;
                case 0x36:
                    seed = 39;
                    break;
                case 0x37:
                    seed = 40;
                    break;
                case 0x38:
                    seed = 238;
                    break;
                case 0x39:
                    seed = 81;
                    break;
                case 0x3A:
                    seed = 255;
                    break;
                case 0x3B:
                    seed = 45;
                    break;

                case 0x3C:
                    seed = 16;
                    break;
                case 0x3D:
                    seed = 153;
                    break;
                case 0x3E:
                    seed = 211;
                    break;
                case 0x3F:
                    seed = 158;
                    break;
                case 0x40:
                    seed = 219;
                    break;
                case 0x41:
                    seed = 145;
                    break;
                case 0x42:
                    seed = 89;
                    break;
                case 0x43:
                    seed = 15;
                    break;
                case 0x44:
                    seed = 43;
                    break;
                case 0x45:
                    seed = 38;
                    break;

                case 0x46:
                    seed = 129;
                    break;
                case 0x47:
                    seed = 116;
                    break;
                case 0x48:
                    seed = 31;
                    break;
                case 0x49:
                    seed = 22;
                    break;
                case 0x4A:
                    seed = 227;
                    break;
                case 0x4B:
                    seed = 179;
                    break;
                case 0x4C:
                    seed = 251;
                    break;
                case 0x4D:
                    seed = 52;
                    break;
                case 0x4E:
                    seed = 111;
                    break;
                case 0x4F:
                    seed = 243;
                    break;

                case 0x50:
                    seed = 23;
                    break;
                case 0x51:
                    seed = 156;
                    break;
                case 0x52:
                    seed = 186;
                    break;
                case 0x53:
                    seed = 136;
                    break;
                case 0x54:
                    seed = 161;
                    break;
                case 0x55:
                    seed = 240;
                    break;
                case 0x56:
                    seed = 6;
                    break;
                case 0x57:
                    seed = 131;
                    break;
                case 0x58:
                    seed = 134;
                    break;
                case 0x59:
                    seed = 172;
                    break;

                case 0x5A:
                    seed = 7;
                    break;
                case 0x5B:
                    seed = 64;
                    break;
                case 0x5C:
                    seed = 233;
                    break;
                case 0x5D:
                    seed = 220;
                    break;
                case 0x5E:
                    seed = 190;
                    break;
                case 0x5F:
                    seed = 107;
                    break;
                case 0x60:
                    seed = 192;
                    break;
                case 0x61:
                    seed = 226;
                    break;
                case 0x62:
                    seed = 105;
                    break;
                case 0x63:
                    seed = 223;
                    break;

                case 0x64:
                    seed = 17;
                    break;
                case 0x65:
                    seed = 194;
                    break;
                case 0x66:
                    seed = 118;
                    break;
                case 0x67:
                    seed = 244;
                    break;
                case 0x68:
                    seed = 236;
                    break;
                case 0x69:
                    seed = 225;
                    break;
                case 0x6A:
                    seed = 37;
                    break;
                case 0x6B:
                    seed = 157;
                    break;
                case 0x6C:
                    seed = 183;
                    break;
                case 0x6D:
                    seed = 104;
                    break;

                case 0x6E:
                    seed = 58;
                    break;
                case 0x6F:
                    seed = 65;
                    break;
                case 0x70:
                    seed = 224;
                    break;
                case 0x71:
                    seed = 193;
                    break;
                case 0x72:
                    seed = 201;
                    break;
                case 0x73:
                    seed = 71;
                    break;
                case 0x74:
                    seed = 182;
                    break;
                case 0x75:
                    seed = 184;
                    break;
                case 0x76:
                    seed = 85;
                    break;
                case 0x77:
                    seed = 208;
                    break;

                case 0x78:
                    seed = 102;
                    break;
                case 0x79:
                    seed = 61;
                    break;
                case 0x7A:
                    seed = 212;
                    break;
                case 0x7B:
                    seed = 178;
                    break;
                case 0x7C:
                    seed = 87;
                    break;
                case 0x7D:
                    seed = 57;
                    break;
                case 0x7E:
                    seed = 230;
                    break;
                case 0x7F:
                    seed = 239;
                    break;
                case 0x80:
                    seed = 55;
                    break;
                case 0x81:
                    seed = 143;
                    break;

                case 0x82:
                    seed = 4;
                    break;
                case 0x83:
                    seed = 73;
                    break;
                case 0x84:
                    seed = 5;
                    break;
                case 0x85:
                    seed = 216;
                    break;
                case 0x86:
                    seed = 117;
                    break;
                case 0x87:
                    seed = 51;
                    break;
                case 0x88:
                    seed = 21;
                    break;
                case 0x89:
                    seed = 169;
                    break;
                case 0x8A:
                    seed = 113;
                    break;
                case 0x8B:
                    seed = 235;
                    break;

                case 0x8C:
                    seed = 188;
                    break;
                case 0x8D:
                    seed = 123;
                    break;
                case 0x8E:
                    seed = 217;
                    break;
                case 0x8F:
                    seed = 253;
                    break;
                case 0x90:
                    seed = 128;
                    break;
                case 0x91:
                    seed = 149;
                    break;
                case 0x92:
                    seed = 187;
                    break;
                case 0x93:
                    seed = 195;
                    break;
                case 0x94:
                    seed = 80;
                    break;
                case 0x95:
                    seed = 79;
                    break;

                case 0x96:
                    seed = 49;
                    break;
                case 0x97:
                    seed = 30;
                    break;
                case 0x98:
                    seed = 138;
                    break;
                case 0x99:
                    seed = 28;
                    break;
                case 0x9A:
                    seed = 154;
                    break;
                case 0x9B:
                    seed = 42;
                    break;
                case 0x9C:
                    seed = 112;
                    break;
                case 0x9D:
                    seed = 204;
                    break;
                case 0x9E:
                    seed = 106;
                    break;
                case 0x9F:
                    seed = 92;
                    break;

                case 0xA0:
                    seed = 142;
                    break;
                case 0xA1:
                    seed = 83;
                    break;
                case 0xA2:
                    seed = 25;
                    break;
                case 0xA3:
                    seed = 36;
                    break;
                case 0xA4:
                    seed = 205;
                    break;
                case 0xA5:
                    seed = 232;
                    break;
                case 0xA6:
                    seed = 249;
                    break;
                case 0xA7:
                    seed = 54;
                    break;
                case 0xA8:
                    seed = 115;
                    break;
                case 0xA9:
                    seed = 82;
                    break;

                case 0xAA:
                    seed = 13;
                    break;
                case 0xAB:
                    seed = 241;
                    break;
                case 0xAC:
                    seed = 177;
                    break;
                case 0xAD:
                    seed = 248;
                    break;
                case 0xAE:
                    seed = 245;
                    break;
                case 0xAF:
                    seed = 74;
                    break;
                case 0xB0:
                    seed = 70;
                    break;
                case 0xB1:
                    seed = 162;
                    break;
                case 0xB2:
                    seed = 12;
                    break;
                case 0xB3:
                    seed = 202;
                    break;

                case 0xB4:
                    seed = 114;
                    break;
                case 0xB5:
                    seed = 189;
                    break;
                case 0xB6:
                    seed = 94;
                    break;
                case 0xB7:
                    seed = 170;
                    break;
                case 0xB8:
                    seed = 199;
                    break;
                case 0xB9:
                    seed = 148;
                    break;
                case 0xBA:
                    seed = 122;
                    break;
                case 0xBB:
                    seed = 132;
                    break;
                case 0xBC:
                    seed = 20;
                    break;
                case 0xBD:
                    seed = 34;
                    break;

                case 0xBE:
                    seed = 62;
                    break;
                case 0xBF:
                    seed = 146;
                    break;
                case 0xC0:
                    seed = 53;
                    break;
                case 0xC1:
                    seed = 176;
                    break;
                case 0xC2:
                    seed = 9;
                    break;
                case 0xC3:
                    seed = 152;
                    break;
                case 0xC4:
                    seed = 218;
                    break;
                case 0xC5:
                    seed = 98;
                    break;
                case 0xC6:
                    seed = 126;
                    break;
                case 0xC7:
                    seed = 86;
                    break;

                case 0xC8:
                    seed = 124;
                    break;
                case 0xC9:
                    seed = 56;
                    break;
                case 0xCA:
                    seed = 48;
                    break;
                case 0xCB:
                    seed = 159;
                    break;
                case 0xCC:
                    seed = 141;
                    break;
                case 0xCD:
                    seed = 103;
                    break;
                case 0xCE:
                    seed = 33;
                    break;
                case 0xCF:
                    seed = 150;
                    break;
                case 0xD0:
                    seed = 180;
                    break;
                case 0xD1:
                    seed = 163;
                    break;

                case 0xD2:
                    seed = 166;
                    break;
                case 0xD3:
                    seed = 221;
                    break;
                case 0xD4:
                    seed = 69;
                    break;
                case 0xD5:
                    seed = 91;
                    break;
                case 0xD6:
                    seed = 137;
                    break;
                case 0xD7:
                    seed = 254;
                    break;
                case 0xD8:
                    seed = 101;
                    break;
                case 0xD9:
                    seed = 250;
                    break;
                case 0xDA:
                    seed = 168;
                    break;
                case 0xDB:
                    seed = 95;
                    break;

                case 0xDC:
                    seed = 119;
                    break;
                case 0xDD:
                    seed = 229;
                    break;
                case 0xDE:
                    seed = 19;
                    break;
                case 0xDF:
                    seed = 228;
                    break;
                case 0xE0:
                    seed = 76;
                    break;
                case 0xE1:
                    seed = 35;
                    break;
                case 0xE2:
                    seed = 29;
                    break;
                case 0xE3:
                    seed = 68;
                    break;
                case 0xE4:
                    seed = 214;
                    break;
                case 0xE5:
                    seed = 185;
                    break;

                case 0xE6:
                    seed = 207;
                    break;
                case 0xE7:
                    seed = 242;
                    break;
                case 0xE8:
                    seed = 175;
                    break;
                case 0xE9:
                    seed = 109;
                    break;
                case 0xEA:
                    seed = 110;
                    break;
                case 0xEB:
                    seed = 63;
                    break;
                case 0xEC:
                    seed = 46;
                    break;
                case 0xED:
                    seed = 67;
                    break;
                case 0xEE:
                    seed = 135;
                    break;
                case 0xEF:
                    seed = 198;
                    break;

                case 0xF0:
                    seed = 200;
                    break;
                case 0xF1:
                    seed = 121;
                    break;
                case 0xF2:
                    seed = 24;
                    break;
                case 0xF3:
                    seed = 27;
                    break;
                case 0xF4:
                    seed = 165;
                    break;
                case 0xF5:
                    seed = 14;
                    break;
                case 0xF6:
                    seed = 147;
                    break;
                case 0xF7:
                    seed = 209;
                    break;
                case 0xF8:
                    seed = 247;
                    break;
                case 0xF9:
                    seed = 127;
                    break;

                case 0xFA:
                    seed = 96;
                    break;
                case 0xFB:
                    seed = 72;
                    break;
                case 0xFC:
                    seed = 203;
                    break;
                case 0xFD:
                    seed = 164;
                    break;
                case 0xFE:
                    seed = 90;
                    break;
                default:
                    seed = 44;
            }

            // The table value is copied into two offsets because seed is reused right after, first
            // to hold key ^ salt and then as the loop index.
            int off1 = seed;
            int off2 = seed;
            int k1 = (seed = key ^ salt) & 0xFF;
            // Subtracting the offset can go negative, so 256 is added to wrap it back into 0–255.
            // For example, a low byte of 10 with offset 66 gives -56, which becomes 200.
            k1 -= off1;
            if (k1 < 0) k1 += 256;
            // The second key byte is taken from bits 8 to 15 of key ^ salt and then wrapped the
            // same way as the first.
            int k2 = (seed >>> 8) & 0xFF;
            k2 -= off2;
            if (k2 < 0) k2 += 256;
            for (seed = 0; seed < data.length; ++seed) {
                // Even positions use k1 and odd positions use k2, so the two keys form independent
                // streams over alternating chars.
                if (seed % 2 == 0) {
                    data[seed] ^= k1;
                    // After each char, the key is rotated right by 3 within 8 bits and mixed with
                    // the char just decoded. Every later char in the same stream therefore depends
                    // on the ones before it.
                    k1 = ((k1 >>> 3 | k1 << 5) ^ data[seed]) & 0xFF;
                    continue;
                }
                data[seed] ^= k2;
                k2 = ((k2 >>> 3 | k2 << 5) ^ data[seed]) & 0xFF;
            }

            // Interning matches the table build, so equal decoded strings share one instance.
            decodedStrings[index] = new String(data).intern();
        }

        return decodedStrings[index];
    }

}
