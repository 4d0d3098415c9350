package com.dialog.actions;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.data.store.proxy.ReflectionHelper;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.licensing.LicenseType;
import com.q.L.L.licensing.DialogContext;
import com.q.L.L.licensing.Builder;
import com.q.L.L.login.AccountSession;
import com.q.L.L.login.EapConsentLauncher;
import com.data.store.proxy.Account;
import com.data.store.proxy.Application2;
import com.app.ide.plugin.LinkBuilder;
import com.q.L.L.L.events.EventExtra;
import com.data.core.license.LicenseInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class DialogController extends BaseController implements ActionView {
    private static final Logger LOG = Logger.getInstance(DialogController.class);
    private static final String[] stringTable;
    private static final String[] stringCache;

    private final Executor executor = AppExecutorUtil.getAppExecutorService();
    private final Map<Account, EventSink> panels;
    private final DialogContext context;
    private final AccountSession session;

    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '+';
        int position = -1;
        int seed = 112;
        boolean lastBlock = false;
        while (packedLength > 0) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            // each character is xored with the block seed and a seven step cycle
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 39; break;
                    case 1: mask = 22; break;
                    case 2: mask = 50; break;
                    case 3: mask = 33; break;
                    case 4: mask = 70; break;
                    case 5: mask = 12; break;
                    default: mask = 80; break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u0006';
            position = -1;
            seed = 93;
            lastBlock = true;
        }
        stringTable = decoded;
        stringCache = new String[9];
    }

    DialogController(long key, @NotNull AccountSession session, @NotNull DialogContext context, @NotNull Map panels) {
        super(AppSettings.DIALOG);
        long stateKey = key ^ 0x2d20b3c4fc42L;
        long initKey = key ^ 0x5cea5b09b929L;

        this.panels = panels;
        this.context = context;
        this.session = session;
        this.checkCurrentAccount(stateKey);
        this.init(initKey);
    }

    @Override
    public void refresh(long key) {
        this.session.signIn(null, key ^ 0x6a8a1c7b1c21L);
    }

    @Override
    public void login(char keyHigh, short keyMiddle, int keyLow) {
        // the three parameters carry one 48 bit key
        EapConsentLauncher.showFeedbackDialog(this.session, true, null,
                ((long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x6bfde2434357L);
    }

    @Override
    public void cancel() {
        this.session.cancel();
    }

    @Override
    public void openWebsite(char keyHigh, short keyMiddle, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
                try {
                    long taskSeed = 10157311189663L;
                    long linkKey = taskSeed ^ 0x76bde8f51650L;
                    int linkKey1 = (int) (linkKey >>> 48);
                    int linkKey2 = (int) (linkKey << 16 >>> 48);
                    int linkKey3 = (int) (linkKey << 32 >>> 32);
                    try {
                        Object[] linkArgs = ReflectionHelper.args((char) linkKey1, (short) linkKey2, linkKey3);
                        Method linkMethod = ReflectionHelper.find(-2105460880087044604L, taskSeed);
                        String url;
                        try {
                            url = (String) linkMethod.invoke(null, linkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        BrowserUtil.browse(url);
                    } catch (Exception exception) {
                        LOG.error(exception);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // runs the task on the executor through a method resolved by key
            Method executeMethod = ReflectionHelper.find(4050066396273217659L, key);
            try {
                executeMethod.invoke(this.executor, taskArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void checkCurrentAccount(long key) {
        try {
            Account account = this.context.getFile();
            if (account == null) {
                return;
            }
            Object[] args = ReflectionHelper.args(account);
            Method lookupMethod = ReflectionHelper.find(5070227963616222003L, key);
            boolean known;
            try {
                known = (Boolean) lookupMethod.invoke(this.panels, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (known) {
                return;
            }
            throw new IllegalStateException(decryptString(-657316050 + -(char) -6988, -657316050 + -(char) -16467, (int) key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void init(long key) {
        try {
            long setKey = key ^ 0x451ae945bd12L;
            int setKey1 = (int) (setKey >>> 48);
            int setKey2 = (int) (setKey << 16 >>> 48);
            int setKey3 = (int) (setKey << 32 >>> 32);
            long bindKey = key ^ 0x5b3e3be41502L;
            long licenseKey = key ^ 0x3c4a5926b3cdL;
            int licenseKey1 = (int) (licenseKey >>> 48);
            int licenseKey2 = (int) (licenseKey << 16 >>> 48);
            int licenseKey3 = (int) (licenseKey << 32 >>> 32);
            long eventKey = key ^ 0x7e4240daf4f8L;
            long handlerKey = key ^ 0x82be7677b87L;
            long optionsKey = key ^ 0x451ae945bd12L;
            int optionsKey1 = (int) (optionsKey >>> 48);
            int optionsKey2 = (int) (optionsKey << 16 >>> 48);
            int optionsKey3 = (int) (optionsKey << 32 >>> 32);
            long builderKey = key ^ 0x7e4240daf4f8L;
            long sessionKey = key ^ 0x31e1435e1533L;

            setProperty(LABEL, (char) setKey1, Components.of(this.session.getLabel()), (short) setKey2, setKey3);
            setProperty(STATUS, (char) setKey1, Components.of(this.session.getStatus()), (short) setKey2, setKey3);
            bind(bindKey, SELECTED_HANDLER, SELECTED_ACCOUNT, (Function<Account, EventSink>) account -> {
                try {
                    long lookupSeed = 57244059616133L;
                    long activateKey = lookupSeed ^ 0x5a9197439922L;
                    Object[] lookupArgs = ReflectionHelper.args(account);
                    Method lookupMethod = ReflectionHelper.find(-4342158528880029977L, lookupSeed);
                    Object found;
                    try {
                        found = lookupMethod.invoke(this.panels, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    EventSink handler = (EventSink) found;
                    if (handler instanceof PacketListener) {
                        ((PacketListener) handler).refreshLicenseState(activateKey);
                    }
                    return handler;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });

            Account currentAccount = this.context.getFile();
            if (currentAccount == null) {
                setProperty(ACTIONS_ENABLED, (char) setKey1, true, (short) setKey2, setKey3);
            } else {
                Object[] lookupArgs = ReflectionHelper.args(currentAccount);
                Method lookupMethod = ReflectionHelper.find(230687318148025961L, key);
                Object found;
                try {
                    found = lookupMethod.invoke(this.panels, lookupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                PacketListener handler = (PacketListener) found;
                handler.subscribeBoth(DialogKeys.STATE, (char) licenseKey1, (short) licenseKey2, DialogKeys.LICENSE_INFO, licenseKey3, (Consumer<Pair>) pair -> {
                    long enabledKey = 0x227fcf3df760L ^ 0x4e4316644979L;
                    int enabledKey1 = (int) (enabledKey >>> 48);
                    int enabledKey2 = (int) (enabledKey << 16 >>> 48);
                    int enabledKey3 = (int) (enabledKey << 32 >>> 32);
                    StateEvent first = (StateEvent) pair.first;
                    LicenseInfo second = (LicenseInfo) pair.second;
                    boolean enabled = !first.isPending() && first.getValue() != null || second != null;
                    setProperty(ACTIONS_ENABLED, (char) enabledKey1, enabled, (short) enabledKey2, enabledKey3);
                });
                handler.subscribe(DialogKeys.EVENT_EXTRA, (Consumer<EventExtra>) extra -> {
                    long extraKey = 0x7a5bd51ccf98L ^ 0x16670c457181L;
                    setProperty(DialogKeys.EVENT_EXTRA, (char) (int) (extraKey >>> 48), extra, (short) (int) (extraKey << 16 >>> 48),
                            (int) (extraKey << 32 >>> 32));
                }, eventKey);
            }

            Object[] keysArgs = ReflectionHelper.noArgs();
            Method keysMethod = ReflectionHelper.find(237259727745361938L, key);
            Object keys;
            try {
                keys = keysMethod.invoke(this.panels, keysArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listArgs = ReflectionHelper.args(keys);
            Method listMethod = ReflectionHelper.find(246757359430858705L, key);
            List accounts;
            try {
                accounts = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            setProperty(ACCOUNTS, (char) setKey1, accounts, (short) setKey2, setKey3);

            Account selectedAccount = this.context.getParentFile();
            if (selectedAccount == null) {
                selectedAccount = currentAccount;
            }
            // with no selected or current account the first listed one is taken
            if (selectedAccount == null) {
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method emptyMethod = ReflectionHelper.find(237150440602572841L, key);
                boolean empty;
                try {
                    empty = (Boolean) emptyMethod.invoke(accounts, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!empty) {
                    Object[] firstArgs = ReflectionHelper.args(0);
                    Method firstMethod = ReflectionHelper.find(242371134987922336L, key);
                    try {
                        selectedAccount = (Account) firstMethod.invoke(accounts, firstArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            setProperty(SELECTED_ACCOUNT, (char) setKey1, selectedAccount, (short) setKey2, setKey3);

            LicenseType licenseType = this.context.getScope();
            EventSink selectedHandler = (EventSink) getProperty(handlerKey, SELECTED_HANDLER);
            if (selectedHandler instanceof PacketListener) {
                ((PacketListener) selectedHandler).publish(DialogKeys.LICENSE_TYPE, (char) optionsKey1, licenseType, (short) optionsKey2, optionsKey3);
            }

            subscribe(DialogKeys.BUILDER, (Consumer<Builder>) builder -> {
                try {
                    long builderSeed = 29284855709022L;
                    builder.put(Builder.KIND, builderSeed ^ 0x22a9359e9381L, () -> AppSettings.DIALOG);
                    Object[] valuesArgs = ReflectionHelper.noArgs();
                    Method valuesMethod = ReflectionHelper.find(-185369308769026004L, builderSeed);
                    Collection values;
                    try {
                        values = (Collection) valuesMethod.invoke(this.panels, valuesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    values.forEach((Consumer<EventSink>) handler -> {
                        long forwardKey = 0x35ddb0fd76a3L ^ 0x59e169a4c8baL;
                        handler.publish(DialogKeys.BUILDER, (char) (int) (forwardKey >>> 48), builder, (short) (int) (forwardKey << 16 >>> 48),
                                (int) (forwardKey << 32 >>> 32));
                    });
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, builderKey);
            SessionEvents.createSyncTask(sessionKey, this, this.session);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void openAccountPage(char keyHigh, short keyMiddle, int keyLow) {
        long key = ((long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x7efc7fafea88L;
        LinkBuilder links = Application2.getInstance().getDialogs();
        Account account = (Account) getProperty(key, SELECTED_ACCOUNT);
        BrowserUtil.browse(links.getPurchaseUrl(account, !this.isCurrent(account)));
    }

    private boolean isCurrent(@NotNull Account account) {
        return account.equals(this.context.getFile());
    }

    private static String decryptString(int id, int salt, int key) {
        int index = (id ^ key ^ 0x41a) & 0xffff;
        if (stringTable[index] == null) {
            return "";
        }
        if (stringCache[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int shift;
            switch (chars[0] & 0xFF) {
                case 0: shift = 119; break;
                case 1: shift = 253; break;
                case 2: shift = 196; break;
                case 3: shift = 225; break;
                case 4: shift = 68; break;
                case 5: shift = 159; break;
                case 6: shift = 127; break;
                case 7: shift = 217; break;
                case 8: shift = 169; break;
                case 9: shift = 23; break;
                case 10: shift = 47; break;
                case 11: shift = 200; break;
                case 12: shift = 222; break;
                case 13: shift = 136; break;
                case 14: shift = 118; break;
                case 15: shift = 174; break;
                case 16: shift = 177; break;
                case 17: shift = 249; break;
                case 18: shift = 241; break;
                case 19: shift = 78; break;
                case 20: shift = 184; break;
                case 21: shift = 107; break;
                case 22: shift = 55; break;
                case 23: shift = 137; break;
                case 24: shift = 30; break;
                case 25: shift = 32; break;
                case 26: shift = 131; break;
                case 27: shift = 237; break;
                case 28: shift = 0; break;
                case 29: shift = 134; break;
                case 30: shift = 96; break;
                case 31: shift = 233; break;
                case 32: shift = 148; break;
                case 33: shift = 235; break;
                case 34: shift = 102; break;
                case 35: shift = 216; break;
                case 36: shift = 252; break;
                case 37: shift = 29; break;
                case 38: shift = 149; break;
                case 39: shift = 60; break;
                case 40: shift = 176; break;
                case 41: shift = 37; break;
                case 42: shift = 103; break;
                case 43: shift = 166; break;
                case 44: shift = 116; break;
                case 45: shift = 186; break;
                case 46: shift = 155; break;
                case 47: shift = 126; break;
                case 48: shift = 6; break;
                case 49: shift = 234; break;
                case 50: shift = 106; break;
                case 51: shift = 208; break;
                case 52: shift = 205; break;
                case 53: shift = 77; break;
                case 54: shift = 199; break;
                case 55: shift = 79; break;
                case 56: shift = 165; break;
                case 57: shift = 84; break;
                case 58: shift = 56; break;
                case 59: shift = 229; break;
                case 60: shift = 211; break;
                case 61: shift = 204; break;
                case 62: shift = 227; break;
                case 63: shift = 181; break;
                case 64: shift = 80; break;
                case 65: shift = 218; break;
                case 66: shift = 49; break;
                case 67: shift = 151; break;
                case 68: shift = 50; break;
                case 69: shift = 81; break;
                case 70: shift = 164; break;
                case 71: shift = 173; break;
                case 72: shift = 195; break;
                case 73: shift = 231; break;
                case 74: shift = 61; break;
                case 75: shift = 75; break;
                case 76: shift = 8; break;
                case 77: shift = 250; break;
                case 78: shift = 194; break;
                case 79: shift = 114; break;
                case 80: shift = 115; break;
                case 81: shift = 203; break;
                case 82: shift = 18; break;
                case 83: shift = 185; break;
                case 84: shift = 109; break;
                case 85: shift = 4; break;
                case 86: shift = 143; break;
                case 87: shift = 230; break;
                case 88: shift = 51; break;
                case 89: shift = 188; break;
                case 90: shift = 163; break;
                case 91: shift = 162; break;
                case 92: shift = 48; break;
                case 93: shift = 83; break;
                case 94: shift = 45; break;
                case 95: shift = 248; break;
                case 96: shift = 172; break;
                case 97: shift = 63; break;
                case 98: shift = 38; break;
                case 99: shift = 245; break;
                case 100: shift = 25; break;
                case 101: shift = 24; break;
                case 102: shift = 223; break;
                case 103: shift = 36; break;
                case 104: shift = 242; break;
                case 105: shift = 125; break;
                case 106: shift = 44; break;
                case 107: shift = 98; break;
                case 108: shift = 28; break;
                case 109: shift = 52; break;
                case 110: shift = 22; break;
                case 111: shift = 76; break;
                case 112: shift = 43; break;
                case 113: shift = 209; break;
                case 114: shift = 210; break;
                case 115: shift = 157; break;
                case 116: shift = 191; break;
                case 117: shift = 228; break;
                case 118: shift = 27; break;
                case 119: shift = 69; break;
                case 120: shift = 153; break;
                case 121: shift = 183; break;
                case 122: shift = 178; break;
                case 123: shift = 160; break;
                case 124: shift = 42; break;
                case 125: shift = 73; break;
                case 126: shift = 34; break;
                case 127: shift = 154; break;
                case 128: shift = 247; break;
                case 129: shift = 192; break;
                case 130: shift = 161; break;
                case 131: shift = 82; break;
                case 132: shift = 101; break;
                case 133: shift = 89; break;
                case 134: shift = 58; break;
                case 135: shift = 144; break;
                case 136: shift = 255; break;
                case 137: shift = 85; break;
                case 138: shift = 224; break;
                case 139: shift = 26; break;
                case 140: shift = 167; break;
                case 141: shift = 91; break;
                case 142: shift = 170; break;
                case 143: shift = 130; break;
                case 144: shift = 187; break;
                case 145: shift = 110; break;
                case 146: shift = 213; break;
                case 147: shift = 99; break;
                case 148: shift = 168; break;
                case 149: shift = 182; break;
                case 150: shift = 53; break;
                case 151: shift = 46; break;
                case 152: shift = 150; break;
                case 153: shift = 254; break;
                case 154: shift = 175; break;
                case 155: shift = 206; break;
                case 156: shift = 128; break;
                case 157: shift = 74; break;
                case 158: shift = 71; break;
                case 159: shift = 147; break;
                case 160: shift = 105; break;
                case 161: shift = 15; break;
                case 162: shift = 221; break;
                case 163: shift = 120; break;
                case 164: shift = 95; break;
                case 165: shift = 124; break;
                case 166: shift = 14; break;
                case 167: shift = 193; break;
                case 168: shift = 12; break;
                case 169: shift = 132; break;
                case 170: shift = 92; break;
                case 171: shift = 16; break;
                case 172: shift = 146; break;
                case 173: shift = 93; break;
                case 174: shift = 198; break;
                case 175: shift = 212; break;
                case 176: shift = 35; break;
                case 177: shift = 240; break;
                case 178: shift = 202; break;
                case 179: shift = 201; break;
                case 180: shift = 10; break;
                case 181: shift = 1; break;
                case 182: shift = 64; break;
                case 183: shift = 140; break;
                case 184: shift = 72; break;
                case 185: shift = 65; break;
                case 186: shift = 97; break;
                case 187: shift = 9; break;
                case 188: shift = 62; break;
                case 189: shift = 13; break;
                case 190: shift = 40; break;
                case 191: shift = 54; break;
                case 192: shift = 133; break;
                case 193: shift = 141; break;
                case 194: shift = 31; break;
                case 195: shift = 41; break;
                case 196: shift = 189; break;
                case 197: shift = 180; break;
                case 198: shift = 2; break;
                case 199: shift = 3; break;
                case 200: shift = 100; break;
                case 201: shift = 21; break;
                case 202: shift = 129; break;
                case 203: shift = 88; break;
                case 204: shift = 11; break;
                case 205: shift = 239; break;
                case 206: shift = 251; break;
                case 207: shift = 152; break;
                case 208: shift = 113; break;
                case 209: shift = 215; break;
                case 210: shift = 214; break;
                case 211: shift = 236; break;
                case 212: shift = 156; break;
                case 213: shift = 226; break;
                case 214: shift = 142; break;
                case 215: shift = 145; break;
                case 216: shift = 246; break;
                case 217: shift = 244; break;
                case 218: shift = 7; break;
                case 219: shift = 94; break;
                case 220: shift = 108; break;
                case 221: shift = 19; break;
                case 222: shift = 171; break;
                case 223: shift = 121; break;
                case 224: shift = 66; break;
                case 225: shift = 123; break;
                case 226: shift = 197; break;
                case 227: shift = 20; break;
                case 228: shift = 243; break;
                case 229: shift = 5; break;
                case 230: shift = 207; break;
                case 231: shift = 232; break;
                case 232: shift = 135; break;
                case 233: shift = 122; break;
                case 234: shift = 104; break;
                case 235: shift = 158; break;
                case 236: shift = 220; break;
                case 237: shift = 86; break;
                case 238: shift = 90; break;
                case 239: shift = 33; break;
                case 240: shift = 179; break;
                case 241: shift = 190; break;
                case 242: shift = 138; break;
                case 243: shift = 59; break;
                case 244: shift = 17; break;
                case 245: shift = 117; break;
                case 246: shift = 87; break;
                case 247: shift = 139; break;
                case 248: shift = 57; break;
                case 249: shift = 219; break;
                case 250: shift = 238; break;
                case 251: shift = 111; break;
                case 252: shift = 70; break;
                case 253: shift = 112; break;
                case 254: shift = 39; break;
                default: shift = 67; break;
            }
            int keyByte = (salt ^ key) & 0xFF;
            int evenKey = keyByte - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            keyByte = ((salt ^ key) & 0xFFFF) >>> 8;
            int oddKey = keyByte - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char)(chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
                    continue;
                }
                chars[i] = (char)(chars[i] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
            }
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
