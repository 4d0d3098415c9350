/*
 * Decides which licensing dialog to show for a DialogContext and records the outcome back into it.
 * handle picks a path from the result of NotificationUtil.getMarker(), Application2.isEap,
 * LicenseGuard.isInitialStartPending and whether the context's account resolves. It then builds
 * either a settings dialog from an EventBridge panel or a list dialog from an EventBridge view,
 * sometimes showing a MessageBox first. Every call gets its own long key, derived by XORing one
 * packed key with a constant and split back into char, short and int parts where needed. Message
 * text comes from a string table that the static block unpacks and decryptString decodes lazily.
 */
package com.q.L.L.licensing;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBUI;
import com.data.store.proxy.Account;
import com.data.store.proxy.AccountStatus;
import com.data.store.proxy.Application2;
import com.data.store.proxy.Messages2;
import com.q.L.L.licensing.LinkedPanel;
import com.plugin.core.common.licensing.actions.AccountResolver;
import com.dialog.actions.ActionView;
import com.plugin.core.common.licensing.actions.DialogNode;
import com.dialog.actions.DialogPanel;
import com.dialog.actions.EventBridge;
import com.dialog.actions.Flags;
import com.plugin.core.common.licensing.actions.cards.NodeAdapter;
import com.data.store.proxy.ReflectionHelper;
import com.data.core.license.LicenseInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DialogPresenter implements Handler {
    /**
     * Smallest size a list dialog is grown to after pack(); the static block sets it to 860x580.
     */
    private static final Dimension defaultSize;
    /**
     * Posts each task through SwingUtilities.invokeLater, so work handed to the bridge runs later
     * on the event dispatch thread; the static block assigns it before any instance can build its
     * bridge.
     */
    private static final Executor uiExecutor;
    /**
     * Each presenter owns one bridge, which builds both the settings panel and the list view.
     */
    private final EventBridge bridge = new EventBridge(uiExecutor);
    /**
     * Table filled by the static block and read by index in decryptString; an empty slot makes
     * decryptString return "".
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings, with the same length of 15; a slot is filled the first
     * time that index is decoded.
     */
    private static final String[] decryptedStrings;

    @Override
    public void handle(char keyChar, DialogContext context, short keyShort, int keyInt) {
        // Packs the arguments into one key from which the keys of the calls below are derived.
        long key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
        // The packed key puts keyChar in bits 48-63, keyShort in bits 32-47 (the >>> 16 drops its
        // sign bits) and keyInt, zero-extended, in bits 0-31. For example, keyChar 1, keyShort -1
        // and keyInt -1 give 0x0001FFFFFFFFFFFF. Each sub-key below is that value XORed with its
        // own constant.
        long enabledKey = key ^ 0x3d6113201766L;
        long listKey = key ^ 0x2d5e3f9567b1L;
        long resolveKey = key ^ 0x8cc00615408L;
        long settingsKey = key ^ 0x2661dcf980a5L;
        long matchKey = key ^ 0x5abc6e068250L;
        long messageKey = key ^ 0x34b2e7fe0477L;
        // Every branch below tests this for null; the two cases take opposite routes through the
        // dialogs and the final setChanged.
        String version = NotificationUtil.getMarker();

        Application2 app = Application2.getInstance();
        try {
            // One Message instance is published into whichever panel or view gets built.
            Message message = new Message();
            boolean proceed;
            try {
                // isEap is asked before the marker is checked, because the result is reused at the
                // else-if below when the marker is null.
                proceed = app.isEap(enabledKey);
                if (version != null && proceed) {
                    // Returning here still runs the finally block, so the context's changed flag
                    // is updated on every exit.
                    createListDialog(context, message, listKey).show();
                    return;
                }
            } catch (IllegalArgumentException e) {
                // propagate hands back the same exception, so callers see the original
                // IllegalArgumentException unchanged.
                throw propagate(e);
            }
            try {
                if (version != null) {
                    // With the marker set, the settings dialog replaces the list dialog only while
                    // an initial start is pending and the context's account does not resolve;
                    // otherwise control falls through.
                    if (LicenseGuard.isInitialStartPending() && !hasResolvedEntry(resolveKey, context)) {
                        createSettingsDialog(context, settingsKey, message).show();
                        return;
                    }
                } else if (!proceed) {
                    createSettingsDialog(context, settingsKey, message).show();
                    return;
                }
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }

            // The account may be null; isActive then returns true, so the && short-circuits and
            // MessageBox.matches never sees null.
            Account account = context.getFile();
            if (version == null) {
                return;
            }
            try {
                // The message box comes before the list dialog, and only when isActive is false
                // and MessageBox.matches accepts the account for its own key.
                if (!isActive(context) && MessageBox.matches(matchKey, account)) {
                    new MessageBox(messageKey, context.getDisplayName(account)).show();
                }
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }
            createListDialog(context, message, listKey).show();
        } finally {
            try {
                // Runs on every exit, including exceptions. With the marker, a usable license
                // makes isActive false, so the flag becomes true. Without it, isActive returns
                // isUsable directly, so the flag is again true. With no account at all, the flag
                // is false with the marker and true without.
                boolean active = isActive(context);
                context.setChanged(version != null ? !active : active);
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }
        }
    }

    /**
     * Builds the panel for the context's account, publishes the message into it under
     * Flags.PRIMARY with the split config key, and wraps the panel in a SettingsDialog sized
     * 720x562 before UI scaling.
     */
    @NotNull
    private DialogWrapper createSettingsDialog(DialogContext context, @NotNull long key, @NotNull Message message) {
        long panelKey = key ^ 0x63c4b1c6817fL;
        long configKey = key ^ 0x6d6d64e532b4L;
        // Splits the key the reverse way from handle: bits 48-63 become the char, bits 32-47 the
        // short and bits 0-31 the int. For example, 0x0001FFFFFFFFFFFF gives char 1, short -1 and
        // int -1.
        int configChar = (int) (configKey >>> 48);
        int configShort = (int) (configKey << 16 >>> 48);
        int configInt = (int) (configKey << 32 >>> 32);
        String version = NotificationUtil.getMarker();
        // The panel must exist before publish, since the message is pushed into it.
        DialogPanel dialogPanel = this.bridge.buildPanel(context, panelKey, context.getFile());
        dialogPanel.publish(Flags.PRIMARY, (char) configChar, message, (short) configShort, configInt);
        SettingsDialog settingsDialog = new SettingsDialog(dialogPanel, context);
        // JBUI.scale converts the size to the IDE's UI scale; for example, 720 becomes 1440 at
        // 200%.
        int width = JBUI.scale(720);
        if (version == null) {
            // fail never returns normally, so without the marker no settings dialog is handed
            // back.
            fail(width);
            return settingsDialog;
        }
        settingsDialog.setSize(width, JBUI.scale(562));
        if (settingsDialog != null) {
            return settingsDialog;
        }
        fail(1);
        return settingsDialog;
    }

    @NotNull
    private DialogWrapper createListDialog(DialogContext context, @NotNull Message message, long key) {
        try {
            long viewKey = key ^ 0x541eba60dadL;
            int viewChar = (int) (viewKey >>> 48);
            int viewShort = (int) (viewKey << 16 >>> 48);
            int viewInt = (int) (viewKey << 32 >>> 32);
            long configKey = key ^ 0x66528789d5a0L;
            int configChar = (int) (configKey >>> 48);
            int configShort = (int) (configKey << 16 >>> 48);
            int configInt = (int) (configKey << 32 >>> 32);
            // Unlike the other sub-keys, this one is passed whole to ListDialog rather than split.
            long dialogKey = key ^ 0xb30b6aad6aL;
            String version = NotificationUtil.getMarker();
            // The list stays empty without the marker, so the view then gets no accounts.
            ArrayList accounts = new ArrayList();
            Account account = context.getFile();
            if (version != null) {
                // The current account is offered to the list only when present; its argument array
                // comes from ReflectionHelper.toArgs.
                if (account != null) {
                    Object[] accountArgs = ReflectionHelper.toArgs(account);
                    // The method is looked up by id and key and invoked reflectively on the list.
                    Method addMethod = ReflectionHelper.findMethod(7781073157690284790L, key);
                    try {
                        addMethod.invoke(accounts, accountArgs);
                    } catch (InvocationTargetException e) {
                        // Unwrapping means callers see the exception thrown by the invoked method
                        // itself, not the reflective wrapper; the catch below rethrows it.
                        throw e.getTargetException();
                    }
                }
                // The context's full file collection goes through a second looked-up method, after
                // the single account.
                Object[] filesArgs = ReflectionHelper.toArgs(context.getFiles());
                Method addAllMethod = ReflectionHelper.findMethod(7779921120778138190L, key);
                try {
                    addAllMethod.invoke(accounts, filesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The view gets the split view key together with the account list built above.
            ActionView view = this.bridge.buildView((char) viewChar, (short) viewShort, context, viewInt, accounts);
            view.publish(Flags.PRIMARY, (char) configChar, message, (short) configShort, configInt);
            ListDialog listDialog = new ListDialog(view, dialogKey, context);
            // pack() sets the preferred size first, and each dimension is then raised to the
            // default when smaller. For example, a packed size of 700x650 becomes 860x650.
            listDialog.pack();
            Dimension size = listDialog.getSize();
            listDialog.setSize(Math.max(size.width, defaultSize.width), Math.max(size.height, defaultSize.height));
            if (version == null) {
                // fail throws, so without the marker the dialog is never returned; the catch below
                // rethrows whatever fail raised.
                fail(1);
                return listDialog;
            }
            // Modal only on the marker path, which is the only path that returns a dialog.
            listDialog.setModal(true);
            return listDialog;
        } catch (Throwable t) {
            // Catches checked reflection exceptions and unwrapped targets as well. sneakyThrow
            // rethrows each one unwrapped, and the throw keyword only satisfies the compiler,
            // since the call never returns.
            throw sneakyThrow(t);
        }
    }

    /**
     * A missing account counts as active. With the marker, a missing status also counts as active,
     * null license info counts as inactive, and otherwise the result is the inverse of isUsable.
     * Without the marker, the result is isUsable itself.
     */
    private static boolean isActive(DialogContext context) {
        String version = NotificationUtil.getMarker();
        Account account = context.getFile();
        if (account == null) {
            return true;
        }
        AccountStatus account2 = context.getFileStatus(account);
        if (version != null && account2 == null) {
            return true;
        }
        LicenseInfo licenseInfo = account2.getLicenseInfo();
        if (version == null) {
            return licenseInfo.isUsable();
        }
        if (licenseInfo == null) {
            return false;
        }
        return !licenseInfo.isUsable();
    }

    /**
     * Without the marker a null account is still passed to AccountResolver.resolve; with the
     * marker it yields false first. A non-null resolution counts as resolved.
     */
    private static boolean hasResolvedEntry(@NotNull long key, @NotNull DialogContext context) {
        long resolveKey = key ^ 0x4301ed100e43L;
        String version = NotificationUtil.getMarker();
        Account account = context.getFile();
        if (version != null && account == null) {
            return false;
        }
        return AccountResolver.resolve(account, resolveKey, context) != null;
    }

    /**
     * Returns the context's changed flag directly when it is set or when the marker is null.
     * Otherwise it asks the user and returns true only if the confirm button was pressed.
     */
    private static boolean confirmWithUser(DialogContext context, long key, Component component) {
        String version = NotificationUtil.getMarker();
        try {
            boolean flagged = context.isChanged();
            if (version == null) {
                return flagged;
            }
            if (flagged) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            throw propagate(e);
        }
        String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
        // (int) key keeps only the low 32 bits of key, and decryptString mixes them into both the
        // table index and the decoding seed.
        String message = Messages2.message(decryptString(-1064812680 - -21088, -1064812680 - -(char) -31085, (int) key), fullProductName);
        String title = Messages2.message(decryptString(-1064812680 - -21089, -1064812680 - -20316, (int) key), new Object[0]);
        String confirmButton = Messages2.message(decryptString(-1064812680 - -21090, 1064812680 - (char) -19963, (int) key), new Object[0]);
        String cancelButton = Messages2.message(decryptString(-1064812680 - -21091, 1064812680 - 27452, (int) key), new Object[0]);
        // show returns the text of the pressed button, which is compared with the confirm label;
        // the default button is the cancel one, so Enter declines.
        return confirmButton.equals(new MessageDialogBuilder.Message(title, message).buttons(confirmButton, cancelButton).defaultButton(cancelButton).show(null, component));
    }

    @Nullable
    static LinkedPanel asLinkedPanel(DialogNode dialogNode, long key) {
        long nodeKey = key ^ 0x6c979daca803L;
        int nodeChar = (int) (nodeKey >>> 48);
        int nodeShort = (int) (nodeKey << 16 >>> 48);
        int nodeInt = (int) (nodeKey << 32 >>> 32);
        String version = NotificationUtil.getMarker();
        if (version != null && !(dialogNode instanceof NodeAdapter)) {
            return null;
        }
        return ((NodeAdapter) dialogNode).create((char) nodeChar, (short) nodeShort, nodeInt);
    }

    /**
     * Builds a formatted message from a template and arguments chosen by variant and by the
     * marker, then throws; no path returns normally. Variants 1 and 3 map to IllegalStateException
     * and all others to IllegalArgumentException, but an index error can occur first when the
     * array is too short.
     */
    private static void fail(int variant) {
        long key = 95369102683135L;
        String version = NotificationUtil.getMarker();
        String template;
        switch (variant) {
            case 1:
            case 3:
                template = decryptString(-646175100 - -(char) -15774, 646175100 - (char) -25760, (int) key);
                break;
            default:
                template = decryptString(-646175100 - -(char) -15773, -646175100 - -24082, (int) key);
                break;
        }
        int argCount;
        // Without the marker the array length equals variant itself; for example, fail(720)
        // allocates 720 slots, and the unused ones stay null.
        if (version == null) {
            argCount = variant;
        } else {
            switch (variant) {
                case 1:
                case 3:
                    argCount = 2;
                    break;
                default:
                    argCount = 3;
                    break;
            }
        }
        Object[] args = new Object[argCount];
        // args[0] is filled only when the marker is set; otherwise it stays null.
        if (version != null) {
            switch (variant) {
                case 1:
                case 3:
                    args[0] = decryptString(-646175100 - -(char) -15776, 646175100 - 23027, (int) key);
                    break;
                case 4:
                    args[0] = decryptString(-646175100 - -(char) -15769, 646175100 - (char) -21876, (int) key);
                    break;
                default:
                    args[0] = decryptString(-646175100 - -(char) -15775, 646175100 - 25291, (int) key);
                    break;
            }
        }
        // Without a current key each case also runs the ones below it.
        switch (variant) {
            default:
                args[1] = decryptString(-646175100 - -(char) -15770, 646175100 - (char) -11873, (int) key);
                if (version != null) {
                    break;
                }
            case 1:
                args[1] = decryptString(-646175100 - -(char) -15771, 646175100 - (char) -27447, (int) key);
                if (version != null) {
                    break;
                }
            case 3:
                args[1] = decryptString(-646175100 - -(char) -15772, 646175100 - (char) -15421, (int) key);
        }
        // With the marker, variants 1 and 3 leave args[2] untouched, since their arrays have only
        // two slots. Without the marker, each case falls into the ones below it, so the later
        // assignment wins.
        switch (variant) {
            default:
                args[2] = decryptString(-646175100 - -(char) -15765, 646175100 - (char) -22342, (int) key);
                if (version != null) {
                    break;
                }
            case 1:
            case 3:
                if (version != null) {
                    break;
                }
            case 2:
                args[2] = decryptString(-646175100 - -(char) -15766, 646175100 - 28354, (int) key);
                if (version != null) {
                    break;
                }
            case 4:
                args[2] = decryptString(-646175100 - -(char) -15767, 646175100 - 25007, (int) key);
        }
        // String.format ignores surplus arguments and prints null ones as "null".
        String text = String.format(template, args);
        RuntimeException exception;
        switch (variant) {
            case 1:
            case 3:
                exception = new IllegalStateException(text);
                break;
            default:
                exception = new IllegalArgumentException(text);
                break;
        }
        throw exception;
    }

    /**
     * Identity helper, so throw propagate(e) rethrows the caught exception as is.
     */
    private static IllegalArgumentException propagate(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String decryptString(int id, int seed, int key) {
        // Only the low 16 bits of id ^ key ^ 0x31c are kept, and callers must land below 15, the
        // table length.
        int index = (id ^ key ^ 0x31c) & 0xffff;
        // Returns "" without caching, so an empty slot is checked again on each call.
        if (encryptedStrings[index] == null) return "";
        if (decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int shift;
            // The low byte of the entry's first char selects the shift from the table below, and
            // the default covers 255.
            switch (chars[0] & 0xff) {
                case 0: shift = 124; break;
                case 1: shift = 166; break;
                case 2: shift = 83; break;
                case 3: shift = 128; break;
                case 4: shift = 29; break;
                case 5: shift = 178; break;
                case 6: shift = 244; break;
                case 7: shift = 221; break;
                case 8: shift = 176; break;
                case 9: shift = 199; break;
                case 10: shift = 37; break;
                case 11: shift = 243; break;
                case 12: shift = 225; break;
                case 13: shift = 48; break;
                case 14: shift = 184; break;
                case 15: shift = 8; break;
                case 16: shift = 235; break;
                case 17: shift = 84; break;
                case 18: shift = 76; break;
                case 19: shift = 133; break;
                case 20: shift = 135; break;
                case 21: shift = 177; break;
                case 22: shift = 238; break;
                case 23: shift = 19; break;
                case 24: shift = 20; break;
                case 25: shift = 70; break;
                case 26: shift = 107; break;
                case 27: shift = 212; break;
                case 28: shift = 247; break;
                case 29: shift = 137; break;
                case 30: shift = 22; break;
                case 31: shift = 15; break;
                case 32: shift = 86; break;
                case 33: shift = 90; break;
                case 34: shift = 13; break;
                case 35: shift = 134; break;
                case 36: shift = 97; break;
                case 37: shift = 129; break;
                case 38: shift = 47; break;
                case 39: shift = 202; break;
                case 40: shift = 139; break;
                case 41: shift = 45; break;
                case 42: shift = 205; break;
                case 43: shift = 180; break;
                case 44: shift = 145; break;
                case 45: shift = 156; break;
                case 46: shift = 153; break;
                case 47: shift = 66; break;
                case 48: shift = 242; break;
                case 49: shift = 110; break;
                case 50: shift = 108; break;
                case 51: shift = 55; break;
                case 52: shift = 174; break;
                case 53: shift = 186; break;
                case 54: shift = 254; break;
                case 55: shift = 250; break;
                case 56: shift = 201; break;
                case 57: shift = 138; break;
                case 58: shift = 52; break;
                case 59: shift = 179; break;
                case 60: shift = 105; break;
                case 61: shift = 10; break;
                case 62: shift = 189; break;
                case 63: shift = 191; break;
                case 64: shift = 167; break;
                case 65: shift = 5; break;
                case 66: shift = 185; break;
                case 67: shift = 17; break;
                case 68: shift = 46; break;
                case 69: shift = 96; break;
                case 70: shift = 24; break;
                case 71: shift = 54; break;
                case 72: shift = 9; break;
                case 73: shift = 104; break;
                case 74: shift = 147; break;
                case 75: shift = 117; break;
                case 76: shift = 152; break;
                case 77: shift = 43; break;
                case 78: shift = 219; break;
                case 79: shift = 196; break;
                case 80: shift = 249; break;
                case 81: shift = 80; break;
                case 82: shift = 146; break;
                case 83: shift = 233; break;
                case 84: shift = 136; break;
                case 85: shift = 120; break;
                case 86: shift = 77; break;
                case 87: shift = 248; break;
                case 88: shift = 203; break;
                case 89: shift = 14; break;
                case 90: shift = 36; break;
                case 91: shift = 53; break;
                case 92: shift = 112; break;
                case 93: shift = 74; break;
                case 94: shift = 94; break;
                case 95: shift = 65; break;
                case 96: shift = 198; break;
                case 97: shift = 121; break;
                case 98: shift = 42; break;
                case 99: shift = 251; break;
                case 100: shift = 12; break;
                case 101: shift = 59; break;
                case 102: shift = 11; break;
                case 103: shift = 98; break;
                case 104: shift = 35; break;
                case 105: shift = 101; break;
                case 106: shift = 140; break;
                case 107: shift = 187; break;
                case 108: shift = 60; break;
                case 109: shift = 223; break;
                case 110: shift = 3; break;
                case 111: shift = 39; break;
                case 112: shift = 227; break;
                case 113: shift = 4; break;
                case 114: shift = 127; break;
                case 115: shift = 44; break;
                case 116: shift = 229; break;
                case 117: shift = 197; break;
                case 118: shift = 61; break;
                case 119: shift = 113; break;
                case 120: shift = 245; break;
                case 121: shift = 234; break;
                case 122: shift = 106; break;
                case 123: shift = 169; break;
                case 124: shift = 25; break;
                case 125: shift = 172; break;
                case 126: shift = 69; break;
                case 127: shift = 237; break;
                case 128: shift = 123; break;
                case 129: shift = 200; break;
                case 130: shift = 239; break;
                case 131: shift = 155; break;
                case 132: shift = 16; break;
                case 133: shift = 58; break;
                case 134: shift = 119; break;
                case 135: shift = 210; break;
                case 136: shift = 75; break;
                case 137: shift = 215; break;
                case 138: shift = 163; break;
                case 139: shift = 183; break;
                case 140: shift = 130; break;
                case 141: shift = 88; break;
                case 142: shift = 157; break;
                case 143: shift = 158; break;
                case 144: shift = 220; break;
                case 145: shift = 30; break;
                case 146: shift = 116; break;
                case 147: shift = 230; break;
                case 148: shift = 216; break;
                case 149: shift = 160; break;
                case 150: shift = 27; break;
                case 151: shift = 7; break;
                case 152: shift = 21; break;
                case 153: shift = 144; break;
                case 154: shift = 1; break;
                case 155: shift = 126; break;
                case 156: shift = 224; break;
                case 157: shift = 252; break;
                case 158: shift = 26; break;
                case 159: shift = 228; break;
                case 160: shift = 131; break;
                case 161: shift = 213; break;
                case 162: shift = 32; break;
                case 163: shift = 142; break;
                case 164: shift = 236; break;
                case 165: shift = 192; break;
                case 166: shift = 31; break;
                case 167: shift = 73; break;
                case 168: shift = 164; break;
                case 169: shift = 114; break;
                case 170: shift = 149; break;
                case 171: shift = 165; break;
                case 172: shift = 253; break;
                case 173: shift = 188; break;
                case 174: shift = 159; break;
                case 175: shift = 81; break;
                case 176: shift = 190; break;
                case 177: shift = 40; break;
                case 178: shift = 193; break;
                case 179: shift = 206; break;
                case 180: shift = 28; break;
                case 181: shift = 0; break;
                case 182: shift = 18; break;
                case 183: shift = 246; break;
                case 184: shift = 64; break;
                case 185: shift = 78; break;
                case 186: shift = 99; break;
                case 187: shift = 122; break;
                case 188: shift = 175; break;
                case 189: shift = 222; break;
                case 190: shift = 161; break;
                case 191: shift = 67; break;
                case 192: shift = 208; break;
                case 193: shift = 51; break;
                case 194: shift = 103; break;
                case 195: shift = 181; break;
                case 196: shift = 109; break;
                case 197: shift = 226; break;
                case 198: shift = 72; break;
                case 199: shift = 148; break;
                case 200: shift = 2; break;
                case 201: shift = 125; break;
                case 202: shift = 182; break;
                case 203: shift = 141; break;
                case 204: shift = 171; break;
                case 205: shift = 209; break;
                case 206: shift = 151; break;
                case 207: shift = 118; break;
                case 208: shift = 102; break;
                case 209: shift = 85; break;
                case 210: shift = 89; break;
                case 211: shift = 87; break;
                case 212: shift = 255; break;
                case 213: shift = 79; break;
                case 214: shift = 143; break;
                case 215: shift = 33; break;
                case 216: shift = 68; break;
                case 217: shift = 211; break;
                case 218: shift = 34; break;
                case 219: shift = 41; break;
                case 220: shift = 214; break;
                case 221: shift = 231; break;
                case 222: shift = 6; break;
                case 223: shift = 168; break;
                case 224: shift = 154; break;
                case 225: shift = 38; break;
                case 226: shift = 62; break;
                case 227: shift = 93; break;
                case 228: shift = 218; break;
                case 229: shift = 82; break;
                case 230: shift = 132; break;
                case 231: shift = 95; break;
                case 232: shift = 115; break;
                case 233: shift = 170; break;
                case 234: shift = 207; break;
                case 235: shift = 23; break;
                case 236: shift = 92; break;
                case 237: shift = 240; break;
                case 238: shift = 162; break;
                case 239: shift = 150; break;
                case 240: shift = 195; break;
                case 241: shift = 50; break;
                case 242: shift = 241; break;
                case 243: shift = 204; break;
                case 244: shift = 217; break;
                case 245: shift = 49; break;
                case 246: shift = 232; break;
                case 247: shift = 173; break;
                case 248: shift = 91; break;
                case 249: shift = 194; break;
                case 250: shift = 111; break;
                case 251: shift = 100; break;
                case 252: shift = 57; break;
                case 253: shift = 56; break;
                case 254: shift = 71; break;
                default: shift = 63; break;
            }
            // Both starting keys come from seed ^ key: the even one from bits 0-7 and the odd one
            // from bits 8-15, each minus the shift and wrapped into 0-255. For example, a low byte
            // of 16 with a shift of 50 gives -34, which becomes 222.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions form two separate streams. After each char, the stream's key
            // is rotated right by 3 within 8 bits and XORed with the decoded char; for example, a
            // key of 1 rotates to 32. Each char therefore depends on those before it, so entries
            // decode only from the start.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            // Once cached, later calls for this index return this text whatever seed and key they
            // pass.
            decryptedStrings[index] = new String(chars).intern();
        }
        return decryptedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked at runtime; T is inferred as an unchecked type at the
        // call site, so checked throwables pass through undeclared.
        throw (T) thrown;
    }

    static {
        // Unpacks the two packed string tables read by decryptString.
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '!';
        int position = -1;
        // The first table uses seed 48 and a first chunk length of 33 ('!'); the second uses 82
        // and 25.
        int seed = 48;
        boolean lastTable = false;
        while (packedLength > 0) {
            // position starts at -1 and is bumped here, so the first chunk starts at 0. With
            // length 33, the chunk is chars 0-32, position becomes 33, the char there gives the
            // next length, and the next bump skips it.
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk; for example,
                // index 8 gives 8 % 7 = 1, mask 41, and with seed 48 an XOR of 48 ^ 41 = 25.
                switch (index % 7) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 41;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 30;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Each chunk takes the next of the 15 slots, shared across both tables.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // After the second table is exhausted the loop stops; after the first, it resets
            // position, length and seed for the second.
            if (lastTable) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0019';
            position = -1;
            seed = 82;
            lastTable = true;
        }
        encryptedStrings = decoded;
        // Same length as the unpacked table, so the two arrays share indexes.
        decryptedStrings = new String[15];
        defaultSize = new Dimension(860, 580);
        // A method reference would do the same; each runnable is queued rather than run inline.
        uiExecutor = runnable -> SwingUtilities.invokeLater(runnable);
    }
}
