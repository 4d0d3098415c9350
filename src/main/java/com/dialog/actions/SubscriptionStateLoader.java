/*
 * Holds subscription state for one dialog: a map of named Boolean flags seeded from a list of
 * FlagEntry items, plus list, number and boolean properties set on the base controller during
 * construction. The entry list and those properties depend on three inputs: whether the account
 * equals the context's getFile(), whether the scope is TRIAL, and whether RuleItem.guard() returns
 * null. refreshSubscription fails if the state event is pending. Otherwise it filters the flag map
 * into a list of names, marks the license property pending, starts a LicenseManager trial request
 * under a lock on the dialog context, and writes the license or error property from a callback run
 * on the given executor. Map, list and stream calls go through methods resolved by
 * ReflectionHelper.lookup, and text comes from decodeString over a table built in the static
 * initializer.
 */
package com.dialog.actions;

import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.data.core.license.LicenseInfo;
import com.data.store.proxy.Account;
import com.data.store.proxy.Application2;
import com.data.store.proxy.Messages2;
import com.q.L.L.L.events.EventExtra;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.licensing.LicenseGuard;
import com.q.L.L.licensing.LicenseManager;
import com.q.L.L.licensing.LicenseType;
import com.q.L.L.licensing.DialogContext;
import com.q.L.L.login.AccountSession;
import com.q.L.L.login.LoginState;
import com.data.store.proxy.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class SubscriptionStateLoader extends BaseController implements PropertyBinder {
    private static final Logger LOG;
    /**
     * Flag name to on/off value, seeded with false for each entry key in the constructor and
     * changed through putFlag. A LinkedHashMap iterates in insertion order, so the names collected
     * in refreshSubscription come out in the order the flags were first added.
     */
    private final Map<String, Boolean> flags = new LinkedHashMap<>();
    /**
     * True when the account equals dialogContext.getFile(). It is read by buildEntries and
     * loadSettings, so it must be set before either runs.
     */
    private final boolean isDefaultAccount;
    /**
     * True only when the dialog context scope is LicenseType.TRIAL; it selects branches in
     * buildEntries and loadSettings.
     */
    private final boolean isTrial;
    @NotNull
    private final Executor callbackExecutor;
    /**
     * Sends the trial refresh or activation requests; not final, unlike the other collaborators.
     */
    @NotNull
    private LicenseManager requestSender;
    @NotNull
    private final ApplicationInfoEx appInfo;
    /**
     * Entries produced by buildEntries; their keys seed the flag map and the list is passed to the
     * reflective call in loadSettings.
     */
    private final List<FlagEntry> entries;
    /**
     * Result of LicenseGuard.isProductAllowed, computed once in the constructor and returned
     * unchanged by isEligible.
     */
    private final boolean eligible;
    /**
     * Encrypted text slots filled by the static initializer; a null slot makes decodeString return
     * an empty string.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of decrypted text, filled lazily by decodeString at the same index as encodedStrings.
     */
    private static final String[] decodedStrings;


    /**
     * Order matters here: appInfo, isDefaultAccount and isTrial must be assigned before
     * buildEntries reads them, and entries must exist before the flags are seeded and before
     * loadSettings passes them on. Each helper gets its own key, made by XOR-ing the incoming salt
     * with a different constant.
     */
    SubscriptionStateLoader(@NotNull Account account, @NotNull DialogContext dialogContext, @NotNull AccountSession session, @NotNull Executor executor, @NotNull ApplicationInfoEx appInfo, @NotNull long salt, @NotNull AppSettings appSettings) {
        // The base controller gets its own derived key, so the same salt yields different keys for
        // the base, entries, guard and settings steps.
        super(salt ^ 0x357fb2555a44L, account, dialogContext, session, appSettings);
        long entriesSalt = salt ^ 0x5f0d67521baL;
        long guardSalt = salt ^ 0x154f40a8a424L;
        long settingsSalt = salt ^ 0x7a342c3ff76eL;
        this.isDefaultAccount = account.equals(dialogContext.getFile());
        this.isTrial = dialogContext.getScope() == LicenseType.TRIAL;
        this.callbackExecutor = executor;
        this.requestSender = new LicenseManager(session, dialogContext, account);
        this.appInfo = appInfo;
        this.entries = this.buildEntries(entriesSalt, account, dialogContext);
        // For each entry, a resolved method is called on the flag map with the entry key and
        // Boolean false. A failure inside the call is unwrapped from InvocationTargetException and
        // rethrown unchecked.
        this.entries.forEach((entry) -> {
            try {
                long entrySeed = 6196251471314L;
                Object[] arguments = ReflectionHelper.args(entry.getKey(), Boolean.valueOf(false));
                Method method = ReflectionHelper.lookup(3306835747376260814L, entrySeed);
                try {
                    method.invoke(this.flags, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        });
        // Eligibility is decided once here; later changes to the account or context do not update
        // it.
        this.eligible = LicenseGuard.isProductAllowed(account, dialogContext, guardSalt);
        // Runs last because it reads this.entries and isDefaultAccount, and it publishes
        // properties that depend on both.
        this.loadSettings(settingsSalt);
    }

    /**
     * Public entry point that fetches ApplicationInfoEx itself and rebuilds the 64-bit salt from
     * three parts: keyHigh fills bits 48-63, keyMiddle bits 32-47 and keyLow bits 0-31.
     */
    public SubscriptionStateLoader(@NotNull Account account, @NotNull DialogContext dialogContext, @NotNull AccountSession session, @NotNull char keyHigh, @NotNull Executor executor, @NotNull AppSettings appSettings, short keyMiddle, int keyLow) {
        // keyMiddle is shifted left 48 and then right 16 (unsigned), which drops its sign
        // extension. keyLow is shifted left and right by 32, which zero-extends it. Example:
        // keyHigh 1, keyMiddle -1, keyLow -1 gives 0x0001FFFFFFFFFFFF before the XOR with the
        // constant.
        this(account, dialogContext, session, executor, getApplicationInfo(), ((long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x2df2cbf9d03bL, appSettings);
    }

    /**
     * Publishes three properties derived from the entries and the account state. Each setProperty
     * call receives the same derived key split into high, middle and low parts.
     */
    private void loadSettings(long salt) {
        try {
            // The key is split the reverse way from the public constructor. Example: key
            // 0x0001000200000003 gives high 1, middle 2 and low 3.
            long key = salt ^ 0xc30c8b45473L;
            int high = (int) (key >>> 48);
            int middle = (int) (key << 16 >>> 48);
            int low = (int) (key << 32 >>> 32);
            // Whether guard() returns null selects between two rule sets for the number and
            // boolean properties below.
            Application2[] guards = RuleItem.guard();
            Object[] arguments = ReflectionHelper.args(this.entries);
            Method method = ReflectionHelper.lookup(-1582825392951832119L, salt);
            List list;
            try {
                // A static method resolved by lookup turns the entry list into the list published
                // as listProperty.
                list = (List) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.setProperty(listProperty, (char) high, list, (short) middle, low);
            Integer number;
            // With guards present the number is 1 or 0 by isDefaultAccount. Without guards it is
            // 30 for the default account and null otherwise. Example: no guards, not default gives
            // null.
            if (guards != null) {
                number = this.isDefaultAccount ? 1 : 0;
            } else {
                number = this.isDefaultAccount ? 30 : null;
            }
            this.setProperty(numberProperty, (char) high, number, (short) middle, low);
            boolean enabled;
            // With guards present only the default account enables it. Without guards a trial
            // scope enables it too. Example: no guards, not default, trial gives true.
            if (guards != null) {
                enabled = this.isDefaultAccount;
            } else {
                enabled = this.isDefaultAccount || this.isTrial;
            }
            this.setProperty(booleanProperty, (char) high, Boolean.valueOf(enabled), (short) middle, low);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Starts an asynchronous trial refresh or activation and returns the future produced by
     * attaching the result callback. Any exception thrown before that point, including the
     * pending-state check, is rethrown unchecked instead of completing a future exceptionally.
     */
    @Override
    public CompletionStage<Void> refreshSubscription() {
        try {
            long seed = 86168558074748L;
            long stateSalt = seed ^ 0x6f53793003f0L;
            long propertySalt = seed ^ 0x22627712c565L;
            int propertyHigh = (int) (propertySalt >>> 48);
            int propertyMiddle = (int) (propertySalt << 16 >>> 48);
            int propertyLow = (int) (propertySalt << 32 >>> 32);
            long trialSalt = seed ^ 0x5b3118d3d37aL;
            int trialHigh = (int) (trialSalt >>> 48);
            int trialMiddle = (int) (trialSalt << 16 >>> 48);
            int trialLow = (int) (trialSalt << 32 >>> 32);
            long activateSalt = seed ^ 0x6b7ba5394994L;
            // Reads the current StateEvent from the base controller; a concurrent request is
            // refused while it reports pending.
            StateEvent state = (StateEvent) this.getState(stateSalt, eventField);
            if (state.isPending()) {
                String message = decodeString(1370861130 - (char) -15452, 1370861130 - (char) -8209, (int) seed);
                LOG.error(message);
                throw new IllegalStateException(message);
            }
            // Five resolved methods are applied in sequence: two no-argument calls on the map and
            // on the result, a call taking the Predicate below, a call taking the Function below,
            // and a final no-argument call whose result is cast to List. Each step unwraps
            // InvocationTargetException so the original exception surfaces.
            Map target = this.flags;
            Object[] arguments = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.lookup(8883564518814524201L, seed);
            Object view;
            try {
                view = method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.noArgs();
            method = ReflectionHelper.lookup(8874205567138524905L, seed);
            Object stream;
            try {
                stream = method.invoke(view, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The predicate calls a resolved no-argument method on each map entry and uses its
            // Boolean result to decide which entries pass.
            arguments = ReflectionHelper.args((Predicate<Map.Entry>) entry -> {
                try {
                    long entrySeed = 126549048287398L;
                    Object[] entryArguments = ReflectionHelper.noArgs();
                    Method entryMethod = ReflectionHelper.lookup(-2264419525858328147L, entrySeed);
                    Object value;
                    try {
                        value = entryMethod.invoke(entry, entryArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (Boolean) value;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            method = ReflectionHelper.lookup(8876596663880513109L, seed);
            Object filtered;
            try {
                filtered = method.invoke(stream, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The mapping function calls another resolved no-argument method on each surviving
            // entry and casts the result to String, so the final list holds flag names.
            arguments = ReflectionHelper.args((Function<Map.Entry, String>) entry -> {
                try {
                    long entrySeed = 15095983516796L;
                    Object[] entryArguments = ReflectionHelper.noArgs();
                    Method entryMethod = ReflectionHelper.lookup(3191342446382618853L, entrySeed);
                    Object value;
                    try {
                        value = entryMethod.invoke(entry, entryArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (String) value;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            method = ReflectionHelper.lookup(8878215462575709660L, seed);
            Object mapped;
            try {
                mapped = method.invoke(filtered, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            arguments = ReflectionHelper.noArgs();
            method = ReflectionHelper.lookup(8876833048926112355L, seed);
            List enabledFlags;
            try {
                enabledFlags = (List) method.invoke(mapped, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The license property is set to pending before the request starts, so observers see a
            // pending state until the callback replaces it.
            this.setProperty(StateKeys.license, (char) propertyHigh, Components.pending(), (short) propertyMiddle, propertyLow);
            // A logged-out state picks refreshTrial with a split key. Any other state picks
            // activateTrial, which also receives the collected flag names.
            boolean loggedOut = state.getValue() == LoginState.LOGGED_OUT;
            CompletableFuture future;
            // The lock on the shared dialogContext covers creating the request and attaching the
            // callback. It does not cover the callback, which runs later on callbackExecutor.
            synchronized (dialogContext) {
                CompletableFuture request = loggedOut ? this.requestSender.refreshTrial((char) trialHigh, (short) trialMiddle, trialLow) : this.requestSender.activateTrial(activateSalt, enabledFlags);
                // The callback receives the LicenseInfo and the Throwable and returns null. It is
                // passed along with callbackExecutor to a resolved method on the request future.
                Object[] callbackArguments = ReflectionHelper.args((BiFunction<LicenseInfo, Throwable, Void>) (info, error) -> {
                    long callbackSeed = 4594208561922L;
                    long pageSalt = callbackSeed ^ 0x5eea8a356b75L;
                    long resultSalt = callbackSeed ^ 0x68117572e51bL;
                    int resultHigh = (int) (resultSalt >>> 48);
                    int resultMiddle = (int) (resultSalt << 16 >>> 48);
                    int resultLow = (int) (resultSalt << 32 >>> 32);
                    long clearSalt = callbackSeed ^ 0x5815a3b799e6L;
                    int clearHigh = (int) (clearSalt >>> 48);
                    int clearMiddle = (int) (clearSalt << 16 >>> 48);
                    int clearLow = (int) (clearSalt << 32 >>> 32);
                    long errorSalt = callbackSeed ^ 0x40181c6be279L;
                    int errorHigh = (int) (errorSalt >>> 48);
                    int errorMiddle = (int) (errorSalt << 16 >>> 48);
                    int errorLow = (int) (errorSalt << 32 >>> 32);
                    // guard() is checked again when the callback runs, not when the request is
                    // created.
                    Application2[] guards = RuleItem.guard();
                    if (guards == null) {
                        // On success without guards, the activation is reported as an anonymous
                        // trial when logged out and as JBA otherwise. The license is then set from
                        // info, the error property is cleared with null, and the callback returns
                        // early so the error write below is skipped.
                        if (error == null) {
                            EventExtra extra = loggedOut ? EventExtra.AnonymousTrial : EventExtra.JBA;
                            this.reportActivation(pageSalt, extra);
                            this.setProperty(StateKeys.license, (char) resultHigh, Components.of(info), (short) resultMiddle, resultLow);
                            this.putProperty((char) clearHigh, StateKeys.error, (short) clearMiddle, null, clearLow);
                            return null;
                        }
                        // On failure without guards, the license property is reset from a null
                        // value before the error is recorded.
                        this.setProperty(StateKeys.license, (char) resultHigh, Components.of((Object) null), (short) resultMiddle, resultLow);
                    }
                    // Reached on failure without guards, and on every outcome when guards are
                    // present. In the latter case error may be null and the license property is
                    // left as the pending value set earlier.
                    this.setProperty(StateKeys.error, (char) resultHigh, ErrorState.from((char) errorHigh, (short) errorMiddle, errorLow, error), (short) resultMiddle, resultLow);
                    return null;
                }, this.callbackExecutor);
                Method callbackMethod = ReflectionHelper.lookup(8872165510285673968L, seed);
                try {
                    future = (CompletableFuture) callbackMethod.invoke(request, callbackArguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The returned future is the one produced by attaching the callback, so it completes
            // only after the callback has run.
            return future;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Stores flagValue under flagName through a method resolved with the caller's salt; it returns
     * nothing and rethrows any failure unchecked.
     */
    @Override
    public void putFlag(String flagName, boolean flagValue, long salt) {
        try {
            Object[] arguments = ReflectionHelper.args(flagName, Boolean.valueOf(flagValue));
            Method method = ReflectionHelper.lookup(-1883874294611497231L, salt);
            try {
                method.invoke(this.flags, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Looks up flagName through a method resolved with the caller's salt.
     */
    @Override
    public boolean getFlag(String flagName, long salt) {
        try {
            Object[] arguments = ReflectionHelper.args(flagName);
            Method method = ReflectionHelper.lookup(239695793163767305L, salt);
            Object value;
            try {
                value = method.invoke(this.flags, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only an exact Boolean.TRUE counts as set; a missing key, null or any other value
            // gives false.
            return Boolean.TRUE.equals(value);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the value fixed in the constructor.
     */
    @Override
    public boolean isEligible() {
        return this.eligible;
    }

    /**
     * Picks the entries for this dialog. Both candidate entries are created first, one whose text
     * includes the account's display name and a general one, and then one of several lists is
     * returned depending on the guard, the account, the trial scope and the app info. Example:
     * default account, subscription form id present, tips unavailable and no guards gives a list
     * with only the general entry.
     */
    @NotNull
    private List<FlagEntry> buildEntries(@NotNull long salt, @NotNull Account account, @NotNull DialogContext dialogContext) {
        try {
            Application2[] guards = RuleItem.guard();
            // The entry texts come from Messages2.message with decoded keys, and the account
            // entry's text is formatted with dialogContext.getDisplayName(account).
            FlagEntry accountEntry = new FlagEntry(decodeString(341306280 + (char) -15939, 341306280 + (char) -4705, (int) salt),
                    Messages2.message(decodeString(341306280 + (char) -15938, 341306280 + (char) -18110, (int) salt), dialogContext.getDisplayName(account)));
            FlagEntry generalEntry = new FlagEntry(decodeString(341306280 + (char) -15937, -341437350 - -(char) -2753, (int) salt),
                    Messages2.message(decodeString(341306280 + (char) -15944, -341306280 + -(char) -13621, (int) salt), new Object[0]));
            // Without guards, a non-default account outside trial scope gets the result of a
            // static no-argument call instead of the built entries.
            if (guards == null && !this.isDefaultAccount && !this.isTrial) {
                Object[] arguments = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.lookup(4394964623516679411L, salt);
                try {
                    return (List) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Any other non-default account gets a list built by a static call from both entries,
            // account entry first.
            if (!this.isDefaultAccount) {
                Object[] arguments = ReflectionHelper.args(accountEntry, generalEntry);
                Method method = ReflectionHelper.lookup(4384606624942310421L, salt);
                try {
                    return (List) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // For the default account, a missing subscription form id also falls back to the
            // static no-argument call.
            if (this.appInfo.getSubscriptionFormId() == null) {
                Object[] arguments = ReflectionHelper.noArgs();
                Method method = ReflectionHelper.lookup(4394964623516679411L, salt);
                try {
                    return (List) method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A fresh ArrayList is filled below only when there are no guards. With guards present
            // it is returned empty.
            ArrayList list = new ArrayList<>();
            boolean tipsAvailable = this.appInfo.areSubscriptionTipsAvailable();
            // The account entry is added only when subscription tips are available, and it goes
            // before the general entry.
            if (guards == null) {
                if (tipsAvailable) {
                    Object[] arguments = ReflectionHelper.args(accountEntry);
                    Method method = ReflectionHelper.lookup(4394661566478519793L, salt);
                    try {
                        method.invoke(list, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The general entry is added whether or not tips are available.
                Object[] arguments = ReflectionHelper.args(generalEntry);
                Method method = ReflectionHelper.lookup(4394661566478519793L, salt);
                try {
                    method.invoke(list, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return list;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * With a running application the shared ApplicationInfo instance is used. Without one, and
     * only when guard() returns null, the shadow instance from ApplicationInfoImpl is used.
     * Otherwise the result is null, and the cast to ApplicationInfoEx then passes null through.
     */
    private static ApplicationInfoEx getApplicationInfo() {
        Application2[] guards = RuleItem.guard();
        ApplicationInfo info = null;
        if (ApplicationManager.getApplication() != null) {
            info = ApplicationInfo.getInstance();
        }

        if (guards == null && info == null) {
            info = ApplicationInfoImpl.getShadowInstance();
        }

        return (ApplicationInfoEx) info;
    }

    // Decrypts an entry of encodedStrings on first use and caches it.
    private static String decodeString(int id, int salt, int key) {
        // Only the low 16 bits of id ^ key ^ constant choose the slot, and the salt argument plays
        // no part in the choice.
        int index = (id ^ key ^ 0xffff91da) & 0xffff;
        // An empty slot yields an empty string and is not cached.
        if (encodedStrings[index] == null) {
            return "";
        }
        // The decrypted value is computed on first request for the slot and served from
        // decodedStrings afterwards.
        if (decodedStrings[index] == null) {
            char[] charArray = encodedStrings[index].toCharArray();
            // The low byte of the first encrypted character selects baseKey from the table. Values
            // 0 to 254 each have their own case and 255 falls to the default.
            int keyByte = charArray[0] & 0xFF;
            int baseKey = switch (keyByte) {
                case 0 ->  49;
                case 1 ->  177;
                case 2 ->  213;
                case 3 ->  142;
                case 4 ->  111;
                case 5 ->  36;
                case 6 ->  226;
                case 7 ->  92;
                case 8 ->  23;
                case 9 ->  161;
                case 10 ->  46;
                case 11 ->  135;
                case 12 ->  75;
                case 13 ->  120;
                case 14 ->  164;
                case 15 ->  186;
                case 16 ->  90;
                case 17 ->  13;
                case 18 ->  25;
                case 19 ->  114;
                case 20 ->  222;
                case 21 ->  184;
                case 22 ->  41;
                case 23 ->  224;
                case 24 ->  102;
                case 25 ->  68;
                case 26 ->  125;
                case 27 ->  220;
                case 28 ->  147;
                case 29 ->  197;
                case 30 ->  99;
                case 31 ->  108;
                case 32 ->  22;
                case 33 ->  122;
                case 34 ->  129;
                case 35 ->  105;
                case 36 ->  2;
                case 37 ->  44;
                case 38 ->  167;
                case 39 ->  94;
                case 40 ->  158;
                case 41 ->  143;
                case 42 ->  199;
                case 43 ->  254;
                case 44 ->  217;
                case 45 ->  32;
                case 46 ->  42;
                case 47 ->  67;
                case 48 ->  39;
                case 49 ->  33;
                case 50 ->  11;
                case 51 ->  16;
                case 52 ->  82;
                case 53 ->  248;
                case 54 ->  245;
                case 55 ->  76;
                case 56 ->  250;
                case 57 ->  123;
                case 58 ->  12;
                case 59 ->  188;
                case 60 ->  113;
                case 61 ->  96;
                case 62 ->  229;
                case 63 ->  10;
                case 64 ->  50;
                case 65 ->  112;
                case 66 ->  253;
                case 67 ->  238;
                case 68 ->  79;
                case 69 ->  103;
                case 70 ->  150;
                case 71 ->  187;
                case 72 ->  189;
                case 73 ->  86;
                case 74 ->  126;
                case 75 ->  5;
                case 76 ->  29;
                case 77 ->  47;
                case 78 ->  84;
                case 79 ->  170;
                case 80 ->  109;
                case 81 ->  176;
                case 82 ->  85;
                case 83 ->  247;
                case 84 ->  249;
                case 85 ->  136;
                case 86 ->  175;
                case 87 ->  30;
                case 88 ->  153;
                case 89 ->  223;
                case 90 ->  45;
                case 91 ->  232;
                case 92 ->  165;
                case 93 ->  9;
                case 94 ->  80;
                case 95 ->  166;
                case 96 ->  152;
                case 97 ->  74;
                case 98 ->  179;
                case 99 ->  163;
                case 100 ->  57;
                case 101 ->  200;
                case 102 ->  15;
                case 103 ->  64;
                case 104 ->  70;
                case 105 ->  107;
                case 106 ->  194;
                case 107 ->  172;
                case 108 ->  4;
                case 109 ->  218;
                case 110 ->  196;
                case 111 ->  81;
                case 112 ->  54;
                case 113 ->  132;
                case 114 ->  159;
                case 115 ->  28;
                case 116 ->  137;
                case 117 ->  255;
                case 118 ->  139;
                case 119 ->  130;
                case 120 ->  204;
                case 121 ->  38;
                case 122 ->  241;
                case 123 ->  216;
                case 124 ->  235;
                case 125 ->  21;
                case 126 ->  156;
                case 127 ->  191;
                case 128 ->  182;
                case 129 ->  131;
                case 130 ->  87;
                case 131 ->  154;
                case 132 ->  237;
                case 133 ->  211;
                case 134 ->  78;
                case 135 ->  227;
                case 136 ->  230;
                case 137 ->  55;
                case 138 ->  205;
                case 139 ->  69;
                case 140 ->  190;
                case 141 ->  58;
                case 142 ->  65;
                case 143 ->  231;
                case 144 ->  14;
                case 145 ->  98;
                case 146 ->  24;
                case 147 ->  116;
                case 148 ->  221;
                case 149 ->  134;
                case 150 ->  88;
                case 151 ->  244;
                case 152 ->  151;
                case 153 ->  121;
                case 154 ->  110;
                case 155 ->  100;
                case 156 ->  20;
                case 157 ->  174;
                case 158 ->  56;
                case 159 ->  146;
                case 160 ->  61;
                case 161 ->  192;
                case 162 ->  104;
                case 163 ->  180;
                case 164 ->  7;
                case 165 ->  1;
                case 166 ->  140;
                case 167 ->  181;
                case 168 ->  246;
                case 169 ->  89;
                case 170 ->  115;
                case 171 ->  206;
                case 172 ->  37;
                case 173 ->  225;
                case 174 ->  118;
                case 175 ->  133;
                case 176 ->  106;
                case 177 ->  215;
                case 178 ->  72;
                case 179 ->  40;
                case 180 ->  201;
                case 181 ->  251;
                case 182 ->  236;
                case 183 ->  71;
                case 184 ->  35;
                case 185 ->  145;
                case 186 ->  17;
                case 187 ->  26;
                case 188 ->  31;
                case 189 ->  73;
                case 190 ->  48;
                case 191 ->  91;
                case 192 ->  18;
                case 193 ->  173;
                case 194 ->  63;
                case 195 ->  101;
                case 196 ->  93;
                case 197 ->  155;
                case 198 ->  198;
                case 199 ->  97;
                case 200 ->  178;
                case 201 ->  141;
                case 202 ->  119;
                case 203 ->  8;
                case 204 ->  95;
                case 205 ->  239;
                case 206 ->  6;
                case 207 ->  203;
                case 208 ->  185;
                case 209 ->  208;
                case 210 ->  252;
                case 211 ->  51;
                case 212 ->  202;
                case 213 ->  127;
                case 214 ->  3;
                case 215 ->  149;
                case 216 ->  160;
                case 217 ->  34;
                case 218 ->  144;
                case 219 ->  219;
                case 220 ->  0;
                case 221 ->  207;
                case 222 ->  157;
                case 223 ->  77;
                case 224 ->  240;
                case 225 ->  19;
                case 226 ->  60;
                case 227 ->  59;
                case 228 ->  27;
                case 229 ->  212;
                case 230 ->  168;
                case 231 ->  228;
                case 232 ->  148;
                case 233 ->  234;
                case 234 ->  193;
                case 235 ->  43;
                case 236 ->  52;
                case 237 ->  117;
                case 238 ->  138;
                case 239 ->  169;
                case 240 ->  209;
                case 241 ->  214;
                case 242 ->  128;
                case 243 ->  62;
                case 244 ->  83;
                case 245 ->  53;
                case 246 ->  242;
                case 247 ->  195;
                case 248 ->  210;
                case 249 ->  66;
                case 250 ->  171;
                case 251 ->  183;
                case 252 ->  233;
                case 253 ->  243;
                case 254 ->  162;
                default -> 124;
            };
            // Two 8-bit starting keys come from salt ^ key: the low byte and the second byte, each
            // minus baseKey and wrapped into 0 to 255. Example: a byte of 10 with baseKey 30 gives
            // -20, which becomes 236.
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xFF) - baseKey;
            if (evenKey < 0)
                evenKey += 256;
            int oddKey = ((mixed & 0xFFFF) >>> 8) - baseKey;
            if (oddKey < 0)
                oddKey += 256;
            // Even and odd positions use separate running keys. Each character is XOR-ed with its
            // key, and the key then becomes the decoded character XOR the key rotated right by 3
            // within 8 bits. Example: a key of 1 rotates to 32.
            for (int i = 0; i < charArray.length; i++) {
                if (i % 2 == 0) {
                    charArray[i] = (char) (evenKey ^ charArray[i]);
                    evenKey = (charArray[i] ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF;
                } else {
                    charArray[i] = (char) (oddKey ^ charArray[i]);
                    oddKey = (charArray[i] ^ (oddKey >>> 3 | oddKey << 5)) & 0xFF;
                }
            }
            // The result is interned before caching, so repeated lookups of the same slot return
            // the same String instance.
            decodedStrings[index] = (new String(charArray)).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it: the unchecked cast to T
     * is erased at run time. It never returns normally; the RuntimeException return type only lets
     * callers write throw sneakyThrow(t) to satisfy the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Builds the encrypted string table from two blocks of length-prefixed parts.
    static {
        // Each part of the data is preceded by a character holding its length. Parts are unmasked
        // into consecutive slots of the 21-entry array, and the second block is read the same way
        // with its own starting length and mask.
        String[] strings = new String[21];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char partLength = '5';
        int position = -1;
        int mask = 126;
        boolean secondBlock = false;
        // The loop runs only while the current block has data, and it ends after the second block
        // is exhausted.
        while (dataLength > 0) {
            position++;
            // position was advanced past the length character, so the substring starts at the
            // part's first character.
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int salt;
                // The XOR value cycles through seven constants by index modulo 7, each combined
                // with the block's mask.
                switch (index % 7) {
                    case 0:
                        salt = 60;
                        break;
                    case 1:
                        salt = 96;
                        break;
                    case 2:
                        salt = 105;
                        break;
                    case 3:
                        salt = 21;
                        break;
                    case 4:
                        salt = 87;
                        break;
                    case 5:
                        salt = 33;
                        break;
                    default:
                        salt = 74;
                        break;
                }
                // The loop is a do-while, so at least one character is unmasked; it assumes every
                // part has length one or more.
                chars[index] = (char) (chars[index] ^ (mask ^ salt));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += partLength;
            // When more data remains, the character at position is the next part's length, and the
            // loop continues at the increment above.
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Switching blocks resets position to -1 so the next pass starts at index 0 of the new
            // data.
            data = "";
            dataLength = "".length();
            partLength = '\u0015';
            position = -1;
            mask = 47;
            secondBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[21];
        // The logger is created after the string tables are in place; refreshSubscription uses it
        // to record the pending-state error before throwing.
        LOG = Logger.getInstance(SubscriptionStateLoader.class);
    }
}
