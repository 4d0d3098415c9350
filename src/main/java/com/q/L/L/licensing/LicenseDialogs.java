/*
 * Supplies the license-related dialogs and texts for a plugin on the IntelliJ platform: error and
 * failure messages, prompts to buy or enter a paid license, status, title and footer strings, and
 * the detail lines for a license. Every visible string is built by passing a key from
 * decryptString to Messages2.message; decryptString reads a table that the static initializer
 * fills once and keeps each decoded entry in a cache. The dialog methods usually run on the event
 * dispatch thread through invokeAndWaitIfNeeded and record the chosen button in a holder the
 * lambda can write to. After the dialog they may open a buy or store URL from the Host with
 * BrowserUtil. collectDetails reaches list and date operations through methods that
 * ReflectionHelper resolves from numeric ids, and rethrows any failure unchecked through
 * sneakyThrow.
 */
package com.q.L.L.licensing;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.data.store.proxy.License2;
import com.data.store.proxy.LicenseChecker;
import com.data.store.proxy.LicenseFlagRequest;
import com.data.store.proxy.ExpiryDateRequest;
import com.data.store.proxy.BundledPluginDescriptor;
import com.app.ide.plugin.proxy.FailureInfo;
import com.data.store.proxy.ReflectionHelper;
import com.data.store.proxy.Account;
import com.app.ide.plugin.LicenseAction;
import com.app.ide.plugin.LinkBuilder;
import com.data.store.proxy.Messages2;
import com.q.L.L.L.events.EventField;
import com.data.core.license.LicenseInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

public class LicenseDialogs implements LinkBuilder {
    /**
     * Supplies the buy and store URLs used by the dialogs and is returned by getHost; it is
     * protected, so subclasses can read or replace it.
     */
    protected Host host;
    /**
     * Raw table entries in the order the static initializer decoded them; a slot that stays null
     * makes decryptString return an empty string for that index.
     */
    private static final String[] encryptedStrings;
    /**
     * Per-index cache of decryptString results, the same length as the raw table; each slot is
     * filled the first time its index is looked up and reused afterwards.
     */
    private static final String[] decryptedStrings;

    /**
     * The host is stored as given with no check, so a null host fails only when a method later
     * asks it for a URL.
     */
    public LicenseDialogs(Host host) {
        this.host = host;
    }

    /**
     * Shows a modal error dialog whose message and title both come from fixed resource keys; the
     * account is not read, and any Throwable from the lookup or the dialog is swallowed, so the
     * caller never sees a failure.
     */
    @Override
    public void showErrorMessage(Account account) {
        try {
            // invokeAndWaitIfNeeded runs the lambda at once when already on the event dispatch
            // thread, otherwise it queues it there and blocks the caller until it finishes.
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                // Only the low 32 bits of this long reach decryptString, through the int cast,
                // where they are combined with the two int arguments of each call.
                long key = 42103313394024L;
                // Messages.showMessageDialog takes the message before the title, so the first
                // lookup below is the body and the second the window title.
                Messages.showMessageDialog(
                        JOptionPane.getRootFrame(),
                        Messages2.message(decryptString(-250999050 - 30109, -250999050 + -(char) -31300, (int) key)),
                        Messages2.message(decryptString(-250999050 - 30112, 250999050 + 22394, (int) key)),
                        Messages.getErrorIcon()
                );
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Unlike showErrorMessage there is no try/catch here, so an exception from the message lookup
     * or the dialog reaches the caller.
     */
    @Override
    public void showFailure(Account account, FailureInfo info) {
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            long key = 134721030469753L;
            Throwable cause = info.getCause();
            // The cause's message wins over the info's own message; either can be null, and that
            // null is then passed on as the format argument.
            String details = cause != null ? cause.getMessage() : info.getMessage();
            // details fills the parameter slot of the message pattern, so the dialog body carries
            // the failure text inside a fixed sentence.
            Messages.showMessageDialog(
                    JOptionPane.getRootFrame(),
                    Messages2.message(decryptString(791269590 + 30580, -791269590 - 12626, (int) key), details),
                    Messages2.message(decryptString(791269590 + 30579, 791269590 + 29542, (int) key)),
                    Messages.getErrorIcon()
            );
        });
    }

    /**
     * Has two paths: for any info that is not a License2 it builds one summary string and returns
     * the list a reflected static method makes from it; for a License2 it fills details line by
     * line and returns the list a second reflected static method makes from it.
     */
    @Override
    public List<String> collectDetails(Account account, LicenseInfo info) {
        try {
            long seed = 38433505716246L;
            // Only the License2 path writes to this list; the other path returns before using it.
            ArrayList<String> details = new ArrayList<>();
            // The first branch returns or throws in every case, so the code after it runs only for
            // License2 instances.
            if (!(info instanceof License2)) {
                StringBuilder builder = new StringBuilder();
                // A null expiration date skips the date line and leads to the perpetual check
                // instead.
                Date expiryDate = info.getExpirationDate();
                if (expiryDate != null) {
                    // formatDate always yields an English long-style date, which is embedded in a
                    // message pattern before it is wrapped again by one of the branches below.
                    String formattedDate = Messages2.message(decryptString(2138407050 - (char) -22393,
                            -2138407050 - -(char) -30060, (int) seed), formatDate(expiryDate));
                    // Trial is checked before subscription, so a license that reports both gets
                    // the trial wording; a BundledPluginDescriptor that is neither gets no date
                    // text at all.
                    if (info.isTrial()) {
                        builder.append(Messages2.message(decryptString(2138407050 - (char) -22394,
                                2138407050 - (char) -7756, (int) seed), formattedDate));
                    } else if (info.isSubscription()) {
                        builder.append(Messages2.message(decryptString(2138407050 - (char) -22395,
                                2138407050 - (char) -3062, (int) seed), formattedDate));
                    } else if (!(info instanceof BundledPluginDescriptor)) {
                        builder.append(formattedDate);
                    }
                } else if (info.isPerpetual()) {
                    builder.append(Messages2.message(decryptString(2138407050 - (char) -22396,
                            2138407050 - (char) -31671, (int) seed)));
                }

                // The description is appended after the date text; hasPrefix decides whether a
                // separator goes in between, so a description alone is never preceded by it.
                String description = info.getDescription();
                if (description != null && !description.isEmpty()) {
                    boolean hasPrefix = !builder.isEmpty();
                    if (hasPrefix) {
                        builder.append(decryptString(2138407050 - (char) -22397,
                                2138407050 - (char) -16859, (int) seed));
                    }
                    builder.append(description);
                    if (hasPrefix && !description.endsWith("")) {
                        builder.append("");
                    }
                }

                // the target method is resolved at runtime by ReflectionHelper
                Object[] args = ReflectionHelper.toArgs(builder.toString());
                // The method is looked up by this id and the seed; it is then invoked with a null
                // receiver, so the resolved method must be static or invoke throws.
                Method method = ReflectionHelper.findMethod(-6322651906654332665L, seed);
                try {
                    // The raw List cast means the element type is not checked here; a result of
                    // another type fails with ClassCastException, which the outer catch rethrows.
                    return (List) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping the reflection wrapper makes the caller see the exception the
                    // resolved method actually threw rather than InvocationTargetException.
                    throw e.getTargetException();
                }
            }

            // The cast cannot fail because every non-License2 input has already returned or thrown
            // above.
            License2 license2 = (License2) info;
            LicenseChecker licenseCheck = license2.getChecker();
            // Boolean.TRUE.equals treats a null or non-Boolean answer from the checker as false,
            // so only an explicit true adds the extra line.
            if (Boolean.TRUE.equals(licenseCheck.evaluate(
                    new LicenseFlagRequest(account.getProductCode(), license2.getLicenseId())))) {
                Object[] args = ReflectionHelper.toArgs(Messages2.message(decryptString(2138407050 - (char) -22390,
                        -2138407050 - -(char) -710, (int) seed)));
                // Invoked on the details list as receiver, so the resolved method is an instance
                // method of that list; its result is cast to Boolean and unboxed but not used.
                Method method = ReflectionHelper.findMethod(-6317208504741389991L, seed);
                try {
                    ((Boolean) method.invoke(details, args)).booleanValue();
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Two dates are compared: the license's own expiration and the one the checker returns
            // for the product code.
            Date licenseExpiry = info.getExpirationDate();
            // The checker's answer is cast to Date, so any other non-null type fails with
            // ClassCastException, which reaches the outer catch.
            Date expiry = (Date) licenseCheck.evaluate(new ExpiryDateRequest(account.getProductCode()));
            // A line about expiry is added only when both dates are known; if either is null the
            // method goes straight on to the description.
            if (expiry != null && licenseExpiry != null) {
                Date now = new Date();
                Object[] args = ReflectionHelper.toArgs(expiry);
                Method method = ReflectionHelper.findMethod(-6319606822864512273L, seed);
                boolean matches;
                try {
                    // The resolved method is called on the current time with the checker's date as
                    // its argument; unboxing means a null result would throw NullPointerException.
                    matches = (Boolean) method.invoke(now, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                String prefix;
                // A true result shows the license's own expiration date, a false one the checker's
                // date; both go through NlsMessages.formatDateLong, which follows the IDE locale,
                // unlike formatDate above.
                if (matches) {
                    prefix = Messages2.message(decryptString(2138407050 - (char) -22391, 2138407050 - (char) -11504,
                            (int) seed), NlsMessages.formatDateLong(licenseExpiry));
                } else {
                    prefix = Messages2.message(decryptString(2138407050 - (char) -22392, -2138407050 - -(char) -2770,
                            (int) seed), NlsMessages.formatDateLong(expiry));
                }
                Object[] addArgs = ReflectionHelper.toArgs(prefix);
                // Uses the same method id as the earlier call on details, here with the chosen
                // expiry line as the value.
                Method addMethod = ReflectionHelper.findMethod(-6317208504741389991L, seed);
                try {
                    addMethod.invoke(details, addArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The description becomes the last detail line; StringUtil.isEmpty treats null and an
            // empty string alike, so neither adds a line.
            String fullName = info.getDescription();
            if (!StringUtil.isEmpty(fullName)) {
                String line = fullName.endsWith("") ? fullName : fullName + "";
                Object[] args = ReflectionHelper.toArgs(line);
                Method method = ReflectionHelper.findMethod(-6317208504741389991L, seed);
                try {
                    method.invoke(details, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The filled list is the argument of a static method found by another id, and its
            // result, not details itself, is what the caller gets.
            Object[] args = ReflectionHelper.toArgs(details);
            Method method = ReflectionHelper.findMethod(-6308155182463446091L, seed);
            try {
                return (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns, and writing it as a throw statement gives the compiler an
            // exit for this path; checked exceptions from reflection or the resolved methods leave
            // the method undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows a two-button prompt and opens the purchase URL when the second button is chosen; it
     * returns EnterPaidLicense whatever the user picked, even if the dialog failed.
     */
    @Override
    public LicenseAction promptPaidLicense(final Account account, final boolean isEviction, final boolean isExtension) {
        // A one-element array lets the lambda store the exit code; -1 stays when the dialog throws
        // or never shows, which keeps the browser from opening.
        int[] selection = new int[]{-1};
        // The URL is fetched from the host before the dialog, so a host failure here escapes the
        // method before any dialog appears: eviction uses the product-specific buy URL for the
        // account's product code, otherwise the general buy URL.
        final String purchaseUrl = isEviction
                ? this.host.getProductBuyUrl(account.getProductCode())
                : this.host.getBuyUrl();
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                long key = 112677647079333L;
                String productName = getProductName(account, isEviction);
                String titleKey;
                // isEviction and isExtension together choose one of four title keys, each
                // formatted with the product name.
                if (isEviction) {
                    titleKey = isExtension
                            ? decryptString(-819973920 - -30410, 819973920 - (char) -32333, (int) key)
                            : decryptString(-819973920 - -30409, -819973920 - -(char) -23751, (int) key);
                } else {
                    titleKey = isExtension
                            ? decryptString(-819973920 - -30408, -819973920 - -(char) -27155, (int) key)
                            : decryptString(-819973920 - -30415, 819973920 - (char) -27078, (int) key);
                }
                String title = Messages2.message(titleKey, productName);
                // The body key depends only on isExtension, not on isEviction.
                String message = isExtension
                        ? Messages2.message(decryptString(-819973920 - -30385, 819973920 - (char) -28196, (int) key),
                                productName)
                        : Messages2.message(decryptString(-819973920 - -30384, -819973920 - -25438, (int) key),
                                productName);
                // Button order matters: index 1, the second button, is the one that opens the
                // purchase URL below.
                String[] options = {
                        Messages2.message(decryptString(-819973920 - -30391, -819973920 - -(char) -13011, (int) key)),
                        Messages2.message(decryptString(-819973920 - -30387, 819973920 - 21449, (int) key))
                };
                // Index 0 is passed as the default option, so the first button is the preselected
                // one.
                ConfirmDialog dialog = new ConfirmDialog(
                        JOptionPane.getRootFrame(),
                        message,
                        title,
                        options,
                        0,
                        Messages.getErrorIcon()
                );

                // 记录对话框展示事件
                EventField.LICENSE_DIALOG.log(isEviction, isExtension);

                dialog.show();
                // The exit code is read once show returns and copied out for use after the lambda.
                selection[0] = dialog.getExitCode();
            });
        } catch (Throwable ignored) {
        }

        // Only exit code 1 browses; any other value, including the initial -1, leaves the browser
        // closed.
        if (selection[0] == 1) {
            BrowserUtil.browse(purchaseUrl);
        }

        return LicenseAction.EnterPaidLicense;
    }

    /**
     * Shows a three-button dialog; choosing index 1 opens the store URL from inside the lambda,
     * and the method returns true only when index 0 was chosen.
     */
    @Override
    public boolean confirmPurchase(final Account account, final boolean isEviction, final boolean isExtension) {
        // A Ref carries the chosen button out of the lambda, since the lambda cannot assign a
        // local variable.
        Ref<Integer> result = new Ref<>();
        try {
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                long key = 132712999551269L;
                String productName = getProductName(account, isEviction);
                String titleKey;
                // As in promptPaidLicense, the two flags select one of four title keys, while the
                // body template depends only on isExtension.
                if (isEviction) {
                    titleKey = isExtension
                            ? decryptString(-1489872690 - -6236, 1489872690 - 2885, (int) key)
                            : decryptString(-1489872690 - -6235, -1489872690 - 22069, (int) key);
                } else {
                    titleKey = isExtension
                            ? decryptString(-1489872690 - -6234, -1489872690 - 18561, (int) key)
                            : decryptString(-1489872690 - -6241, 1489872690 + 18228, (int) key);
                }
                String title = Messages2.message(titleKey, productName);
                String bodyTemplate = isExtension
                        ? decryptString(-1489872690 - -6240, 1489872690 + 3150, (int) key)
                        : decryptString(-1489872690 - -6239, 1489872690 + 14239, (int) key);

                String message = Messages2.message(bodyTemplate, productName);
                // showDialog returns the index of the pressed button in the array below, so 0, 1
                // and 2 map to the three labels in order.
                result.set(Messages.showDialog(
                        JOptionPane.getRootFrame(),
                        message,
                        title,
                        new String[]{Messages2.message(decryptString(-1489872690 - -6238, 1489872690 - 2977, (int) key)),
                                Messages2.message(decryptString(-1489872690 - -6213, 1489872690 + 1701, (int) key)),
                                Messages2.message(decryptString(-1489872690 - -6212, 1489872690 + 22464, (int) key))},
                        0,
                        Messages.getErrorIcon()
                ));
                int action = result.get();
                // Any choice other than 1 returns from the lambda without browsing; the store URL
                // is opened only for that button.
                if (action != 1) {
                    return;
                }
                // Store URLs are used here, unlike the buy URLs in the other prompts:
                // product-specific for eviction, general otherwise.
                String url = isEviction
                        ? this.host.getProductStoreUrl(account.getProductCode())
                        : this.host.getStoreUrl();
                BrowserUtil.browse(url);
            });
        } catch (Throwable ignored) {
        }

        int choice = result.get();
        // True only for the first button; choosing the store button also yields false after the
        // browser has been opened.
        return choice == 0;
    }

    /**
     * Runs on the calling thread without an EDT wrapper; builds title and body from four keys
     * each, shows two buttons, and opens the buy URL only when the first is pressed.
     */
    @Override
    public void showDialogAndBrowse(Account account, boolean isEviction, boolean isExtension) {
        // As in the other dialogs, only the low 32 bits of this value reach decryptString.
        long key = 86658187141105L;
        String productName = getProductName(account, isEviction);
        String titleKey;
        if (isEviction) {
            titleKey = isExtension
                    ? decryptString(-1367977590 - -7781, -1367977590 - 12059, (int) key)
                    : decryptString(-1367977590 - -7780, 1367977590 - 9084, (int) key);
        } else {
            titleKey = isExtension
                    ? decryptString(-1367977590 - -7779, 1367977590 + 5228, (int) key)
                    : decryptString(-1367977590 - -7778, 1367977590 - 6531, (int) key);
        }
        String title = Messages2.message(titleKey, productName);

        String bodyTemplate;
        // Unlike confirmPurchase, the body template here depends on both flags, giving four
        // possible bodies.
        if (isEviction) {
            bodyTemplate = isExtension
                    ? decryptString(-1367977590 - -7777, -1367977590 - 12024, (int) key)
                    : decryptString(-1367977590 - -7776, 1367977590 + 10742, (int) key);
        } else {
            bodyTemplate = isExtension
                    ? decryptString(-1367977590 - -7775, -1367977590 - 20277, (int) key)
                    : decryptString(-1367977590 - -7774, -1367977590 - -10702, (int) key);
        }

        String message = Messages2.message(bodyTemplate, productName);
        int userChoice;
        try {
            userChoice = Messages.showDialog(
                    JOptionPane.getRootFrame(),
                    message,
                    title,
                    new String[]{Messages2.message(decryptString(-1367977590 - -7789, 1367977590 + 3811, (int) key)),
                            Messages2.message(decryptString(-1367977590 - -7788, 1367977590 - 5089, (int) key))},
                    0,
                    Messages.getErrorIcon()
            );
        } catch (Throwable ignored) {
            // A failing dialog is treated like a press of the second button, so no URL is opened.
            userChoice = 1;
        }

        // Button 0 opens the same URL that getPurchaseUrl returns for these arguments.
        if (userChoice == 0) {
            String purchaseUrl = isEviction
                    ? this.host.getProductBuyUrl(account.getProductCode())
                    : this.host.getBuyUrl();
            BrowserUtil.browse(purchaseUrl);
        }

    }

    /**
     * The eviction text is formatted with getProductName(account, false), which gives the IDE's
     * full product name, or the account name if that is null; the other text takes no argument.
     */
    @Override
    public String getStatusText(Account account, boolean isEviction) {
        long key = 34270121760867L;
        return isEviction
                ? Messages2.message(decryptString(577756560 - 29993, -577756560 - -(char) -21916, (int) key),
                        getProductName(account, false))
                : Messages2.message(decryptString(577756560 - 29994, 577756560 - 27103, (int) key));
    }

    /**
     * Always formats in English long style whatever the IDE locale; a new DateFormat is made per
     * call, so no formatter instance is shared between threads.
     */
    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.LONG, Locale.ENGLISH).format(date);
    }

    @Override
    public String getPurchaseUrl(Account account, boolean isEviction) {
        // Same choice as in promptPaidLicense and showDialogAndBrowse: product-specific buy URL
        // for eviction, general buy URL otherwise.
        return isEviction ? this.host.getProductBuyUrl(account.getProductCode()) : this.host.getBuyUrl();
    }

    @Override
    public Host getHost() {
        // Returns the stored host as is, the same object the dialogs read URLs from.
        return this.host;
    }

    /**
     * For eviction the account's name is used, otherwise the IDE's full product name; a null
     * result from either falls back to the account name, so a null account name in the eviction
     * case still yields null.
     */
    private static String getProductName(Account account, boolean isEviction) {
        String productName = isEviction
                ? account.getName()
                : ApplicationNamesInfo.getInstance().getFullProductName();

        return productName != null ? productName : account.getName();
    }

    @Override
    public String getDialogTitle(Account account) {
        // Returns a fixed message with no format arguments; the account is not read, as in the
        // next two methods.
        return Messages2.message(decryptString(-673044450 - -3229, -673044450 - -8742, (int) 8919974036665L));
    }

    @Override
    public String getBodyText(Account account) {
        return Messages2.message(decryptString(-702797340 - -(char) -13412, -702797340 - -(char) -32483,
                (int) 124677902861699L));
    }

    @Override
    public String getFooterText(Account account) {
        return Messages2.message(decryptString(1925549370 + (char) -25348, -1925549370 + -(char) -29672,
                (int) 63326923414070L));
    }

    @Override
    public String formatMessage(Account account, String message) {
        // The same message fills two format arguments of the pattern, so it can appear twice in
        // the result.
        return Messages2.message(decryptString(-526508190 - -(char) -3936, 526377120 + (char) -16094,
                (int) 51517606289411L), message, message);
    }

    @Override
    public String buildUrl(String baseUrl) {
        // The base URL is passed as the only format argument and is not checked or encoded here.
        return Messages2.message(decryptString(-274984860 - 2568, 274984860 - 18478, (int) 106519208949330L), baseUrl);
    }

    // Decodes the string table read by decryptString.
    static {
        // Forty-one slots, the same size as the cache made at the end of this block, so every
        // index decryptString can use has a matching cache slot.
        String[] data = new String[41];
        int dataLen = 0;
        String source = "";
        int sourceLen = "".length();
        // Length of the first chunk; each later chunk's length is read from the character that
        // follows the previous chunk.
        char chunkLen = '<';
        // Starting at -1 makes the increment at the top of the loop land on 0 for the first chunk;
        // for later chunks the same increment steps over the length character.
        int offset = -1;
        // Each of the two sources has its own chunk key, mixed into every character of its chunks.
        int chunkKey = 30;
        boolean secondSource = false;
        // The loop runs while the current source has characters and ends either when the first
        // source is empty or after the second source is used up.
        while (sourceLen > 0) {
            offset++;
            char[] buf = source.substring(offset, offset + chunkLen).toCharArray();
            int pos = 0;
            do {
                int key;
                // The per-position key cycles through seven constants by pos % 7, and each is
                // XORed with the chunk key before it is applied.
                switch (pos % 7) {
                    case 0:
                        key = 101;
                        break;
                    case 1:
                        key = 119;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 68;
                        break;
                    case 4:
                        key = 85;
                        break;
                    case 5:
                        key = 46;
                        break;
                    default:
                        key = 74;
                        break;
                }
                // XOR is its own inverse, so applying the same combined key again would give back
                // the stored character.
                buf[pos] = (char) (buf[pos] ^ (chunkKey ^ key));
                pos++;
            } while (pos < buf.length);

            // Chunks are stored in decoding order, so a chunk's position in this array is the
            // index decryptString later computes.
            data[dataLen++] = new String(buf).intern();
            // Moves past the chunk; if characters remain, the next one is read as the following
            // chunk's length and the loop goes on.
            if ((offset += chunkLen) < sourceLen) {
                chunkLen = source.charAt(offset);
                continue;
            }
            // After the second source there is nothing left, so the loop ends instead of switching
            // again.
            if (secondSource) {
                break;
            }
            // Switches to the second source with its own first chunk length and chunk key; offset
            // is reset to -1 for the same reason as at the start.
            source = "";
            sourceLen = "".length();
            chunkLen = '\u001c';
            offset = -1;
            chunkKey = 51;
            secondSource = true;
        }

        // The decoded chunks become the raw table, and an empty cache of equal size is made for
        // decryptString.
        encryptedStrings = data;
        decryptedStrings = new String[41];
    }

    /**
     * Maps (id, key) to a table index, decodes that entry once with a stream key derived from
     * seed, key and the entry's first character, caches it and returns the cached string
     * afterwards.
     */
    private static String decryptString(int id, int seed, int key) {
        // Only the low 16 bits survive the mask; for example, if id XOR key were 0x7019, XOR with
        // 0x7016 gives 0x000F, so index 15 would be read.
        int index = (id ^ key ^ 0x7016) & 0xffff;
        // A missing raw entry yields an empty string; that result is not cached, so the check
        // repeats on every call.
        if (encryptedStrings[index] == null) return "";
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();

            int shift;
            // The low byte of the first character picks a shift from a fixed 256-entry table;
            // cases 0 to 254 are listed and the default covers 255.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 229;
                    break;
                case 1:
                    shift = 216;
                    break;
                case 2:
                    shift = 156;
                    break;
                case 3:
                    shift = 190;
                    break;
                case 4:
                    shift = 227;
                    break;
                case 5:
                    shift = 77;
                    break;
                case 6:
                    shift = 3;
                    break;
                case 7:
                    shift = 237;
                    break;
                case 8:
                    shift = 111;
                    break;
                case 9:
                    shift = 96;
                    break;
                case 10:
                    shift = 64;
                    break;
                case 11:
                    shift = 201;
                    break;
                case 12:
                    shift = 162;
                    break;
                case 13:
                    shift = 127;
                    break;
                case 14:
                    shift = 31;
                    break;
                case 15:
                    shift = 106;
                    break;
                case 16:
                    shift = 210;
                    break;
                case 17:
                    shift = 59;
                    break;
                case 18:
                    shift = 53;
                    break;
                case 19:
                    shift = 203;
                    break;
                case 20:
                    shift = 92;
                    break;
                case 21:
                    shift = 14;
                    break;
                case 22:
                    shift = 32;
                    break;
                case 23:
                    shift = 43;
                    break;
                case 24:
                    shift = 120;
                    break;
                case 25:
                    shift = 170;
                    break;
                case 26:
                    shift = 90;
                    break;
                case 27:
                    shift = 180;
                    break;
                case 28:
                    shift = 197;
                    break;
                case 29:
                    shift = 19;
                    break;
                case 30:
                    shift = 118;
                    break;
                case 31:
                    shift = 193;
                    break;
                case 32:
                    shift = 74;
                    break;
                case 33:
                    shift = 242;
                    break;
                case 34:
                    shift = 1;
                    break;
                case 35:
                    shift = 91;
                    break;
                case 36:
                    shift = 207;
                    break;
                case 37:
                    shift = 171;
                    break;
                case 38:
                    shift = 209;
                    break;
                case 39:
                    shift = 198;
                    break;
                case 40:
                    shift = 88;
                    break;
                case 41:
                    shift = 100;
                    break;
                case 42:
                    shift = 181;
                    break;
                case 43:
                    shift = 140;
                    break;
                case 44:
                    shift = 150;
                    break;
                case 45:
                    shift = 167;
                    break;
                case 46:
                    shift = 15;
                    break;
                case 47:
                    shift = 93;
                    break;
                case 48:
                    shift = 194;
                    break;
                case 49:
                    shift = 250;
                    break;
                case 50:
                    shift = 23;
                    break;
                case 51:
                    shift = 119;
                    break;
                case 52:
                    shift = 196;
                    break;
                case 53:
                    shift = 234;
                    break;
                case 54:
                    shift = 44;
                    break;
                case 55:
                    shift = 94;
                    break;
                case 56:
                    shift = 241;
                    break;
                case 57:
                    shift = 107;
                    break;
                case 58:
                    shift = 89;
                    break;
                case 59:
                    shift = 79;
                    break;
                case 60:
                    shift = 85;
                    break;
                case 61:
                    shift = 185;
                    break;
                case 62:
                    shift = 249;
                    break;
                case 63:
                    shift = 173;
                    break;
                case 64:
                    shift = 215;
                    break;
                case 65:
                    shift = 99;
                    break;
                case 66:
                    shift = 24;
                    break;
                case 67:
                    shift = 154;
                    break;
                case 68:
                    shift = 251;
                    break;
                case 69:
                    shift = 22;
                    break;
                case 70:
                    shift = 143;
                    break;
                case 71:
                    shift = 165;
                    break;
                case 72:
                    shift = 130;
                    break;
                case 73:
                    shift = 52;
                    break;
                case 74:
                    shift = 101;
                    break;
                case 75:
                    shift = 6;
                    break;
                case 76:
                    shift = 28;
                    break;
                case 77:
                    shift = 220;
                    break;
                case 78:
                    shift = 54;
                    break;
                case 79:
                    shift = 245;
                    break;
                case 80:
                    shift = 12;
                    break;
                case 81:
                    shift = 39;
                    break;
                case 82:
                    shift = 205;
                    break;
                case 83:
                    shift = 81;
                    break;
                case 84:
                    shift = 29;
                    break;
                case 85:
                    shift = 218;
                    break;
                case 86:
                    shift = 240;
                    break;
                case 87:
                    shift = 121;
                    break;
                case 88:
                    shift = 33;
                    break;
                case 89:
                    shift = 129;
                    break;
                case 90:
                    shift = 57;
                    break;
                case 91:
                    shift = 20;
                    break;
                case 92:
                    shift = 231;
                    break;
                case 93:
                    shift = 214;
                    break;
                case 94:
                    shift = 58;
                    break;
                case 95:
                    shift = 86;
                    break;
                case 96:
                    shift = 191;
                    break;
                case 97:
                    shift = 248;
                    break;
                case 98:
                    shift = 164;
                    break;
                case 99:
                    shift = 49;
                    break;
                case 100:
                    shift = 131;
                    break;
                case 101:
                    shift = 82;
                    break;
                case 102:
                    shift = 228;
                    break;
                case 103:
                    shift = 221;
                    break;
                case 104:
                    shift = 9;
                    break;
                case 105:
                    shift = 21;
                    break;
                case 106:
                    shift = 137;
                    break;
                case 107:
                    shift = 168;
                    break;
                case 108:
                    shift = 239;
                    break;
                case 109:
                    shift = 179;
                    break;
                case 110:
                    shift = 252;
                    break;
                case 111:
                    shift = 153;
                    break;
                case 112:
                    shift = 135;
                    break;
                case 113:
                    shift = 112;
                    break;
                case 114:
                    shift = 139;
                    break;
                case 115:
                    shift = 103;
                    break;
                case 116:
                    shift = 133;
                    break;
                case 117:
                    shift = 45;
                    break;
                case 118:
                    shift = 76;
                    break;
                case 119:
                    shift = 123;
                    break;
                case 120:
                    shift = 78;
                    break;
                case 121:
                    shift = 26;
                    break;
                case 122:
                    shift = 72;
                    break;
                case 123:
                    shift = 176;
                    break;
                case 124:
                    shift = 47;
                    break;
                case 125:
                    shift = 138;
                    break;
                case 126:
                    shift = 177;
                    break;
                case 127:
                    shift = 105;
                    break;
                case 128:
                    shift = 169;
                    break;
                case 129:
                    shift = 172;
                    break;
                case 130:
                    shift = 152;
                    break;
                case 131:
                    shift = 68;
                    break;
                case 132:
                    shift = 187;
                    break;
                case 133:
                    shift = 186;
                    break;
                case 134:
                    shift = 0;
                    break;
                case 135:
                    shift = 8;
                    break;
                case 136:
                    shift = 236;
                    break;
                case 137:
                    shift = 144;
                    break;
                case 138:
                    shift = 124;
                    break;
                case 139:
                    shift = 37;
                    break;
                case 140:
                    shift = 40;
                    break;
                case 141:
                    shift = 132;
                    break;
                case 142:
                    shift = 102;
                    break;
                case 143:
                    shift = 55;
                    break;
                case 144:
                    shift = 202;
                    break;
                case 145:
                    shift = 95;
                    break;
                case 146:
                    shift = 141;
                    break;
                case 147:
                    shift = 195;
                    break;
                case 148:
                    shift = 149;
                    break;
                case 149:
                    shift = 11;
                    break;
                case 150:
                    shift = 142;
                    break;
                case 151:
                    shift = 115;
                    break;
                case 152:
                    shift = 70;
                    break;
                case 153:
                    shift = 163;
                    break;
                case 154:
                    shift = 61;
                    break;
                case 155:
                    shift = 104;
                    break;
                case 156:
                    shift = 147;
                    break;
                case 157:
                    shift = 71;
                    break;
                case 158:
                    shift = 126;
                    break;
                case 159:
                    shift = 66;
                    break;
                case 160:
                    shift = 178;
                    break;
                case 161:
                    shift = 223;
                    break;
                case 162:
                    shift = 158;
                    break;
                case 163:
                    shift = 255;
                    break;
                case 164:
                    shift = 161;
                    break;
                case 165:
                    shift = 109;
                    break;
                case 166:
                    shift = 87;
                    break;
                case 167:
                    shift = 230;
                    break;
                case 168:
                    shift = 97;
                    break;
                case 169:
                    shift = 67;
                    break;
                case 170:
                    shift = 117;
                    break;
                case 171:
                    shift = 108;
                    break;
                case 172:
                    shift = 51;
                    break;
                case 173:
                    shift = 25;
                    break;
                case 174:
                    shift = 211;
                    break;
                case 175:
                    shift = 199;
                    break;
                case 176:
                    shift = 48;
                    break;
                case 177:
                    shift = 13;
                    break;
                case 178:
                    shift = 65;
                    break;
                case 179:
                    shift = 145;
                    break;
                case 180:
                    shift = 247;
                    break;
                case 181:
                    shift = 189;
                    break;
                case 182:
                    shift = 238;
                    break;
                case 183:
                    shift = 134;
                    break;
                case 184:
                    shift = 30;
                    break;
                case 185:
                    shift = 146;
                    break;
                case 186:
                    shift = 222;
                    break;
                case 187:
                    shift = 60;
                    break;
                case 188:
                    shift = 80;
                    break;
                case 189:
                    shift = 212;
                    break;
                case 190:
                    shift = 175;
                    break;
                case 191:
                    shift = 84;
                    break;
                case 192:
                    shift = 200;
                    break;
                case 193:
                    shift = 206;
                    break;
                case 194:
                    shift = 225;
                    break;
                case 195:
                    shift = 18;
                    break;
                case 196:
                    shift = 69;
                    break;
                case 197:
                    shift = 148;
                    break;
                case 198:
                    shift = 219;
                    break;
                case 199:
                    shift = 208;
                    break;
                case 200:
                    shift = 243;
                    break;
                case 201:
                    shift = 73;
                    break;
                case 202:
                    shift = 2;
                    break;
                case 203:
                    shift = 16;
                    break;
                case 204:
                    shift = 83;
                    break;
                case 205:
                    shift = 5;
                    break;
                case 206:
                    shift = 62;
                    break;
                case 207:
                    shift = 217;
                    break;
                case 208:
                    shift = 232;
                    break;
                case 209:
                    shift = 50;
                    break;
                case 210:
                    shift = 192;
                    break;
                case 211:
                    shift = 10;
                    break;
                case 212:
                    shift = 188;
                    break;
                case 213:
                    shift = 75;
                    break;
                case 214:
                    shift = 159;
                    break;
                case 215:
                    shift = 182;
                    break;
                case 216:
                    shift = 184;
                    break;
                case 217:
                    shift = 213;
                    break;
                case 218:
                    shift = 155;
                    break;
                case 219:
                    shift = 136;
                    break;
                case 220:
                    shift = 224;
                    break;
                case 221:
                    shift = 128;
                    break;
                case 222:
                    shift = 98;
                    break;
                case 223:
                    shift = 42;
                    break;
                case 224:
                    shift = 36;
                    break;
                case 225:
                    shift = 116;
                    break;
                case 226:
                    shift = 246;
                    break;
                case 227:
                    shift = 125;
                    break;
                case 228:
                    shift = 46;
                    break;
                case 229:
                    shift = 254;
                    break;
                case 230:
                    shift = 56;
                    break;
                case 231:
                    shift = 253;
                    break;
                case 232:
                    shift = 110;
                    break;
                case 233:
                    shift = 113;
                    break;
                case 234:
                    shift = 38;
                    break;
                case 235:
                    shift = 63;
                    break;
                case 236:
                    shift = 204;
                    break;
                case 237:
                    shift = 114;
                    break;
                case 238:
                    shift = 17;
                    break;
                case 239:
                    shift = 233;
                    break;
                case 240:
                    shift = 4;
                    break;
                case 241:
                    shift = 7;
                    break;
                case 242:
                    shift = 151;
                    break;
                case 243:
                    shift = 183;
                    break;
                case 244:
                    shift = 35;
                    break;
                case 245:
                    shift = 122;
                    break;
                case 246:
                    shift = 244;
                    break;
                case 247:
                    shift = 166;
                    break;
                case 248:
                    shift = 157;
                    break;
                case 249:
                    shift = 34;
                    break;
                case 250:
                    shift = 235;
                    break;
                case 251:
                    shift = 160;
                    break;
                case 252:
                    shift = 27;
                    break;
                case 253:
                    shift = 174;
                    break;
                case 254:
                    shift = 226;
                    break;
                default:
                    shift = 41;
                    break;
            }

            // Both seed bytes used below come from this mix, so the same index decodes differently
            // under a different seed or key.
            int mixed = seed ^ key;
            // The low byte minus the shift is brought back into 0..255; for example, a low byte of
            // 10 and a shift of 30 give -20, and adding 256 makes 236.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }

            // The second byte (bits 8 to 15) gives the starting key for odd positions, wrapped
            // into 0..255 the same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions each keep their own running key, so a character's decoding
            // depends on every earlier character at the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // chars[i] already holds the decoded character here; the key is rotated right
                    // by 3 within 8 bits and mixed with it, for example a key of 0x81 rotates to
                    // 0x30 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    // Same update as for even positions, applied to the odd key; the final mask
                    // keeps the key in 0..255 even if the character is wider than a byte.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            // Interning means equal decoded strings share one instance, and the cache slot makes
            // every later call for this index return it at once.
            decryptedStrings[index] = new String(chars).intern();
        }

        return decryptedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, and T is inferred as RuntimeException at the call site, so a
        // checked exception passes through without being declared; the method never returns
        // normally.
        throw (T) thrown;
    }

}
