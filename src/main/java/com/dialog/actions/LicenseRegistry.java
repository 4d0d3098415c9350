/*
 * Controls a licence panel made of card elements: it checks the element list, maps licence types
 * to the cards that serve them, and chooses which card is active. The constructor validates the
 * list, builds the type-to-card map, finds the licence card and binds the account, then wires
 * listeners. A change of the selected card goes to dispatch, each element's extra data is copied
 * into this controller, and licence events from this controller are sent on to every element.
 * dispatch asks the connection card to load licences at most once per instance. Error texts come
 * from decode, which lazily decodes entries of a static table filled at class load.
 */
package com.dialog.actions;

import com.intellij.util.containers.ContainerUtil;
import com.data.store.proxy.Account;
import com.q.L.L.L.events.EventExtra;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.licensing.DialogContext;
import com.dialog.plugin.core.licensing.LicenseEvent;
import com.q.L.L.licensing.LicenseType;
import com.q.L.L.login.LoginState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class LicenseRegistry extends BaseController implements PacketListener {

    // Encoded string table and the lazily decoded copies of its entries
    private static final String[] stringCache;
    /**
     * Parallel to stringCache by slot; a null entry means that slot has not been decoded yet, and
     * decode fills it on first use.
     */
    private static final String[] decodedCache;

    static {
        // Each pass of the loop turns one segment of the current blob into the next of the 21
        // slots.
        String[] strings = new String[21];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Only the first segment's length is given here; every later length is read from the blob
        // character that follows the previous segment.
        char segmentLength = '\u0012';
        int position = -1;
        int segmentKey = 99;
        boolean secondBlob = false;
        while (blobLength > 0) {
            position++;
            String segment = blob.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask depends on the character's position modulo 7, so positions 0 and 7
                // share a mask; XOR with segmentKey makes the effective mask differ between the
                // two blobs.
                switch (i % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 86;
                        break;
                    case 4:
                        mask = 58;
                        break;
                    case 5:
                        mask = 50;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (segmentKey ^ mask));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            // position now points at the length character of the next segment; the position++ at
            // the top of the loop then steps past it, so that length character is never decoded.
            if ((position += segmentLength) < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            // When the second blob also runs out, the table is complete.
            if (secondBlob) {
                break;
            }
            // The first table is exhausted; continue with the second one
            secondBlob = true;
            blob = "";
            blobLength = "".length();
            segmentLength = '\n';
            position = -1;
            // count is not reset, so the second blob's entries continue in the slots after the
            // first blob's.
            segmentKey = 16;
        }
        stringCache = strings;
        decodedCache = new String[21];
    }

    /**
     * Built once by buildRegistry; insertion order (free usage, licence, trial, for whichever
     * cards exist) is also the order published as the list of licence types.
     */
    private final Map<LicenseType, EventSink> registry;
    /**
     * The CheckItem element, chosen as the active card whenever the account already holds a
     * licence.
     */
    private final CheckItem licenseCard;
    /**
     * Set after the first licence load request and never cleared, which keeps dispatch from
     * requesting a second load.
     */
    private boolean refreshRequested = false;

    /**
     * Each derived key is split into three parts for the base calls: the top 16 bits as a char,
     * bits 32 to 47 as a short, and the low 32 bits as an int; for example 0x0001_0002_00000003
     * splits into 1, 2 and 3.
     */
    public LicenseRegistry(@NotNull Account account, long key, @NotNull DialogContext context, @NotNull List elements) {
        super(account, (char) ((key ^ 0x2c68eeafcd9bL) >>> 48), context, AppSettings.DIALOG,
                (short) ((key ^ 0x2c68eeafcd9bL) << 16 >>> 48), (int) ((key ^ 0x2c68eeafcd9bL) << 32 >>> 32));
        // One listen key is shared by every subscription made in this constructor.
        long listenKey = key ^ 0x1531533fd31cL;

        // validate must run first: it rejects lists that are empty or lack a CheckItem or
        // Connection, so the lookups below work on a list known to hold those elements.
        this.validate(elements, key ^ 0x76452309b9feL);

        this.registry = this.buildRegistry(elements);
        // validate has already required a CheckItem, so this exception only guards the lookup
        // itself; its message puts the account between two decoded fragments.
        this.licenseCard = (CheckItem) this.findOne(elements, CheckItem.class).orElseThrow(() -> {
            long decodeKey = 137623904398905L;
            return new IllegalStateException(decode(267382800 - (char) -15467, 267382800 - (char) -12464, (int) decodeKey)
                    + account + decode(267382800 - (char) -15465, -267382800 - -(char) -19131, (int) decodeKey));
        });

        this.bindAccount(account, key ^ 0x69fdf880a5dcL, context);

        // Every change of the selected card is passed to dispatch, which may start the one-time
        // licence load.
        this.subscribe(this.selectedCard, (Consumer<EventSink>) (node) -> {
            this.dispatch(node, 0x553a0ad64db3L ^ 0x555bd4a58315L);
        }, listenKey);

        for (Object element : elements) {
            EventSink el = (EventSink) element;
            // Extra data published by any element is stored as this controller's own EXTRA
            // property, so the last element to publish wins.
            el.subscribe(LicensePanelKeys.EXTRA, (Consumer<EventExtra>) (extra) -> {
                long storeKey = 0x2b765f512bfL ^ 0x6e8bbcacaca6L;
                setProperty(LicensePanelKeys.EXTRA, (char) (storeKey >>> 48), extra, (short) (storeKey << 16 >>> 48),
                        (int) (storeKey << 32 >>> 32));
            }, listenKey);
        }

        // Licence events reach this controller once and are republished to every element of the
        // original list, not only the registered cards.
        this.subscribe(LicensePanelKeys.LICENSE_EVENT, (Consumer<LicenseEvent>) (event) -> {
            elements.forEach((Consumer<EventSink>) (el) -> {
                long publishKey = 0x709b786446a6L ^ 0x1ca7a13df8bfL;
                el.publish(LicensePanelKeys.LICENSE_EVENT, (char) (publishKey >>> 48), event, (short) (publishKey << 16 >>> 48),
                        (int) (publishKey << 32 >>> 32));
            });
        }, listenKey);
    }

    /**
     * The account used in the error texts is read from this controller's properties rather than
     * taken as an argument.
     */
    private void validate(@NotNull List elements, long key) {
        Account account = (Account) getProperty(key ^ 0x151dd78be59dL, LicensePanelKeys.ACCOUNT);

        if (elements.isEmpty()) {
            throw new IllegalStateException(decode(15728400 + (char) -24505, -15728400 + -(char) -14048, (int) key)
                    + account + decode(15728400 + (char) -24506, 15728400 + (char) -30769, (int) key));
        }

        // instanceof also accepts subclasses, matching findOne's isAssignableFrom check.
        if (!ContainerUtil.exists(elements, (el) -> {
            return el instanceof CheckItem;
        })) {
            throw new IllegalStateException(decode(15728400 + (char) -24507, -15728400 + -(char) -5171, (int) key)
                    + account + decode(15728400 + (char) -24508, -15728400 + -(char) -31026, (int) key));
        }

        if (!ContainerUtil.exists(elements, (el) -> {
            return el instanceof Connection;
        })) {
            throw new IllegalStateException(decode(15728400 + (char) -24509, 15728400 + (char) -27432, (int) key)
                    + account + decode(15728400 + (char) -24510, -15728400 + -(char) -14040, (int) key));
        }
    }

    /**
     * Called once from the constructor, after registry and licenseCard are set, since the selector
     * and the published type list both read them.
     */
    private void bindAccount(@NotNull Account account, long key, @NotNull DialogContext context) {
        long selectorKey = key ^ 0x1300cba43e27L;
        long storeKey = key ^ 0x479402203f2aL;
        // The three parts of storeKey are computed once and reused for every setProperty call in
        // this method.
        int storeHigh = (int) (storeKey >>> 48);
        int storeMid = (int) (storeKey << 16 >>> 48);
        int storeLow = (int) (storeKey << 32 >>> 32);
        long textKey = key ^ 0x1989341e9ac0L;
        long listenKey = key ^ 0x7cccabbf76c0L;

        // An account that holds a licence selects the licence card, otherwise the card registered for the licence type
        registerSelector(selectorKey, this.selectedCard, LicensePanelKeys.ACTIVE_ELEMENT, selectedLicenseType,
                (BiFunction<StateEvent, LicenseType, EventSink>) (event, license) -> {
                    Object payload = event.getValue();
                    // If no card is registered for the selected type, Map.get yields null for the
                    // active element.
                    return payload != null ? this.licenseCard : this.registry.get(license);
                });
        // A new list is published, so later changes to the registry's key set do not show through
        // it.
        setProperty(licenseTypes, (char) storeHigh, new ArrayList(this.registry.keySet()), (short) storeMid, storeLow);
        // The licence type starts out selected even when no Connection card is in the registry.
        setProperty(selectedLicenseType, (char) storeHigh, LicenseType.LICENSE, (short) storeMid, storeLow);
        // Reference comparison: title syncing is wired only when the context's file is this very
        // account object.
        if (account == context.getFile()) {
            String contextName;
            if ((contextName = context.getName()) != null) {
                setProperty(LicensePanelKeys.TITLE, (char) storeHigh, contextName, (short) storeMid, storeLow);
            }

            // collectItems puts the licence card first, so it is wired along with every registered
            // card.
            for (Object ele : this.collectItems()) {
                EventSink element = (EventSink) ele;
                // Title changes on this controller are pushed to each card.
                subscribe(LicensePanelKeys.TITLE, (Consumer<String>) (msg) -> {
                    long publishKey = 0x78dc5880ac4eL ^ 0x14e081d91257L;
                    element.publish(LicensePanelKeys.TITLE, (char) (publishKey >>> 48), msg, (short) (publishKey << 16 >>> 48),
                            (int) (publishKey << 32 >>> 32));
                }, listenKey);
                // Title changes on any card are copied back to this controller, so the title stays
                // in step in both directions.
                element.subscribe(LicensePanelKeys.TITLE, (Consumer<String>) (msg) -> {
                    long valueKey = 0x1f42bd75c6beL ^ 0x737e642c78a7L;
                    setProperty(LicensePanelKeys.TITLE, (char) (valueKey >>> 48), msg, (short) (valueKey << 16 >>> 48),
                            (int) (valueKey << 32 >>> 32));
                }, listenKey);
            }
        }

    }

    @NotNull
    private List collectItems() {
        // Capacity is the registry size plus one for the licence card added first.
        List result = new ArrayList(this.registry.size()+1);
        result.add(this.licenseCard);
        result.addAll(this.registry.values());
        return result;
    }

    @Override
    public void refreshLicenseState(long key) {
        long readKey = key ^ 0x4f8c6bee222bL;
        long storeKey = key ^ 0x2bd65cce4beL;
        Account account;
        // Nothing happens when no account is stored; otherwise the active element becomes whatever
        // licenseStateOf returns for that account.
        if ((account = (Account)this.getProperty(readKey, LicensePanelKeys.ACCOUNT)) != null) {
            setProperty(LicensePanelKeys.ACTIVE_ELEMENT, (char) (storeKey >>> 48), licenseStateOf(account),
                    (short) (storeKey << 16 >>> 48), (int) (storeKey << 32 >>> 32));
        }

    }

    /**
     * Each check below returns early, so a load is requested only when the node is the connection
     * card, its selected method is Subscription, the session is logged in, and its licence list
     * has settled and is absent or empty.
     */
    private void dispatch(EventSink node, long key) {
        long stateKey = key ^ 0x216c0908b62aL;
        long sessionKey = key ^ 0x79b66d6a2c34L;
        long refreshKey = key ^ 0x39d55209e0aaL;
        // Once a load has been requested, later selections are ignored for the life of this
        // instance.
        if (!this.refreshRequested) {
            if (node instanceof Connection) {
                Connection connection = (Connection)node;
                // Reference comparison against the Subscription flag; any other method leaves the
                // node untouched.
                if (node.getState(stateKey, Connection.selectedMethod) == Flags.Subscription) {
                    if (isLoggedIn(connection, sessionKey)) {
                        StateEvent state = (StateEvent) node.getState(stateKey, Connection.licenseList);
                        // A pending list means a load is already under way, so starting another
                        // would duplicate it.
                        if (state.isPending()) {
                            return;
                        }

                        // Only an absent or empty list lets the card reload its licences
                        if (state.getValue() != null) {
                            List list = (List)state.getValue();
                            if (!list.isEmpty()) {
                                return;
                            }
                        }
                        // The flag is set after the request, so if loadLicenses throws, a later
                        // selection can try again.
                        connection.loadLicenses(refreshKey);
                        this.refreshRequested = true;
                    }
                }
            }

        }
    }

    private static boolean isLoggedIn(@NotNull SessionEvents connector, long key) {
        StateEvent state;
        // A null or still-pending login state counts as not logged in; otherwise only the
        // LOGGED_IN value returns true.
        if ((state = (StateEvent)connector.getState(key ^ 0x58da64629a1eL, SessionEvents.loginState)) != null && !state.isPending()) {
            return state.getValue() == LoginState.LOGGED_IN;
        } else {
            return false;
        }
    }

    private Map buildRegistry(@NotNull List elements) {
        // LinkedHashMap keeps the order of the puts below, which becomes the order of the
        // published licence types.
        Map map = new LinkedHashMap();
        // Each type gets at most one card, the first element of the matching class; a missing
        // class simply leaves that type out of the map.
        this.findOne(elements, ChecksumItem.class).ifPresent((el) -> {
            map.put(LicenseType.FREE_USAGE, el);
        });
        this.findOne(elements, Connection.class).ifPresent((el) -> {
            map.put(LicenseType.LICENSE, el);
        });
        this.findOne(elements, PropertyBinder.class).ifPresent((el) -> {
            map.put(LicenseType.TRIAL, el);
        });
        return map;
    }

    private Optional<EventSink> findOne(List elements, Class type) {
        // ContainerUtil.find returns the first match or null, and Optional.ofNullable turns the
        // null into an empty result.
        return Optional.ofNullable((EventSink)ContainerUtil.find(elements, (el) -> {
            return type.isAssignableFrom(el.getClass());
        }));
    }

    private static String decode(int index, int seed, int key) {
        // The slot is the low 16 bits of index XOR key XOR 0x246; the same index and key always
        // land on the same slot.
        int slot = (index ^ key ^ 0x246) & 0xffff;
        // An empty slot yields empty text and is never cached, so it is checked again on every
        // call.
        if (stringCache[slot] == null) {
            return "";
        }
        if (decodedCache[slot] == null) {
            char[] arr = stringCache[slot].toCharArray();
            // The shift comes from the entry's first character before any decoding; that character
            // is then decoded like the rest.
            int shift = hashToChar(arr[0]);
            int mixed = seed ^ key;
            // Both starting keys are bytes: the low byte and the second byte of seed XOR key, each
            // reduced by the shift and wrapped into 0 to 255; for example a low byte of 10 with a
            // shift of 20 gives -10, and adding 256 gives 246.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions run two separate key streams, so each character depends only
            // on earlier characters of the same parity.
            for (int i = 0; i < arr.length; i++) {
                if (i % 2 == 0) {
                    arr[i] = (char) (arr[i] ^ evenKey);
                    // The key is rotated right by 3 within a byte and mixed with the character
                    // just decoded; for example key 1 gives 1 >>> 3 = 0 and 1 << 5 = 32, so the
                    // next key is 32 XOR that character.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ arr[i]) & 0xff;
                } else {
                    arr[i] = (char) (arr[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ arr[i]) & 0xff;
                }
            }
            // The decoded text is cached per slot, so later calls return it without using seed or
            // key; callers that reach the same slot with different seeds get the first result.
            decodedCache[slot] = new String(arr).intern();
        }

        return decodedCache[slot];
    }

    /**
     * Maps the low byte of its argument through a fixed 256-entry table, with the default covering
     * 255; every case returns a value from 0 to 255, so any int input is accepted.
     */
    private static int hashToChar(int hash) {
        switch(hash&255) {
            case 0: return 21;
            case 1: return 228;
            case 2: return 66;
            case 3: return 205;
            case 4: return 96;
            case 5: return 219;
            case 6: return 17;
            case 7: return 72;
            case 8: return 134;
            case 9: return 247;
            case 10: return 35;
            case 11: return 44;
            case 12: return 189;
            case 13: return 176;
            case 14: return 22;
            case 15: return 253;
            case 16: return 154;
            case 17: return 13;
            case 18: return 94;
            case 19: return 162;
            case 20: return 166;
            case 21: return 232;
            case 22: return 208;
            case 23: return 148;
            case 24: return 157;
            case 25: return 30;
            case 26: return 138;
            case 27: return 64;
            case 28: return 238;
            case 29: return 185;
            case 30: return 67;
            case 31: return 204;
            case 32: return 244;
            case 33: return 29;
            case 34: return 73;
            case 35: return 184;
            case 36: return 59;
            case 37: return 201;
            case 38: return 193;
            case 39: return 252;
            case 40: return 43;
            case 41: return 84;
            case 42: return 76;
            case 43: return 216;
            case 44: return 114;
            case 45: return 171;
            case 46: return 11;
            case 47: return 225;
            case 48: return 48;
            case 49: return 111;
            case 50: return 151;
            case 51: return 168;
            case 52: return 10;
            case 53: return 122;
            case 54: return 129;
            case 55: return 40;
            case 56: return 137;
            case 57: return 124;
            case 58: return 254;
            case 59: return 191;
            case 60: return 209;
            case 61: return 177;
            case 62: return 150;
            case 63: return 0;
            case 64: return 127;
            case 65: return 211;
            case 66: return 41;
            case 67: return 71;
            case 68: return 86;
            case 69: return 3;
            case 70: return 180;
            case 71: return 152;
            case 72: return 160;
            case 73: return 68;
            case 74: return 203;
            case 75: return 130;
            case 76: return 212;
            case 77: return 51;
            case 78: return 55;
            case 79: return 224;
            case 80: return 156;
            case 81: return 169;
            case 82: return 115;
            case 83: return 109;
            case 84: return 159;
            case 85: return 18;
            case 86: return 27;
            case 87: return 170;
            case 88: return 75;
            case 89: return 220;
            case 90: return 221;
            case 91: return 69;
            case 92: return 181;
            case 93: return 236;
            case 94: return 183;
            case 95: return 92;
            case 96: return 113;
            case 97: return 112;
            case 98: return 146;
            case 99: return 90;
            case 100: return 100;
            case 101: return 125;
            case 102: return 20;
            case 103: return 172;
            case 104: return 47;
            case 105: return 242;
            case 106: return 213;
            case 107: return 24;
            case 108: return 12;
            case 109: return 190;
            case 110: return 196;
            case 111: return 235;
            case 112: return 255;
            case 113: return 226;
            case 114: return 57;
            case 115: return 61;
            case 116: return 223;
            case 117: return 140;
            case 118: return 49;
            case 119: return 121;
            case 120: return 234;
            case 121: return 97;
            case 122: return 93;
            case 123: return 207;
            case 124: return 123;
            case 125: return 54;
            case 126: return 6;
            case 127: return 141;
            case 128: return 173;
            case 129: return 161;
            case 130: return 246;
            case 131: return 249;
            case 132: return 105;
            case 133: return 136;
            case 134: return 241;
            case 135: return 126;
            case 136: return 239;
            case 137: return 26;
            case 138: return 118;
            case 139: return 214;
            case 140: return 56;
            case 141: return 7;
            case 142: return 230;
            case 143: return 34;
            case 144: return 164;
            case 145: return 65;
            case 146: return 217;
            case 147: return 46;
            case 148: return 23;
            case 149: return 142;
            case 150: return 199;
            case 151: return 233;
            case 152: return 147;
            case 153: return 231;
            case 154: return 99;
            case 155: return 206;
            case 156: return 250;
            case 157: return 102;
            case 158: return 229;
            case 159: return 85;
            case 160: return 42;
            case 161: return 77;
            case 162: return 153;
            case 163: return 38;
            case 164: return 62;
            case 165: return 82;
            case 166: return 182;
            case 167: return 167;
            case 168: return 2;
            case 169: return 120;
            case 170: return 108;
            case 171: return 15;
            case 172: return 95;
            case 173: return 9;
            case 174: return 89;
            case 175: return 178;
            case 176: return 194;
            case 177: return 200;
            case 178: return 4;
            case 179: return 155;
            case 180: return 248;
            case 181: return 202;
            case 182: return 60;
            case 183: return 195;
            case 184: return 198;
            case 185: return 32;
            case 186: return 145;
            case 187: return 131;
            case 188: return 70;
            case 189: return 163;
            case 190: return 45;
            case 191: return 58;
            case 192: return 103;
            case 193: return 63;
            case 194: return 192;
            case 195: return 74;
            case 196: return 197;
            case 197: return 251;
            case 198: return 245;
            case 199: return 243;
            case 200: return 33;
            case 201: return 179;
            case 202: return 175;
            case 203: return 79;
            case 204: return 52;
            case 205: return 80;
            case 206: return 37;
            case 207: return 19;
            case 208: return 215;
            case 209: return 237;
            case 210: return 25;
            case 211: return 227;
            case 212: return 188;
            case 213: return 53;
            case 214: return 174;
            case 215: return 14;
            case 216: return 16;
            case 217: return 78;
            case 218: return 222;
            case 219: return 88;
            case 220: return 83;
            case 221: return 149;
            case 222: return 31;
            case 223: return 106;
            case 224: return 5;
            case 225: return 101;
            case 226: return 50;
            case 227: return 28;
            case 228: return 116;
            case 229: return 133;
            case 230: return 218;
            case 231: return 143;
            case 232: return 87;
            case 233: return 210;
            case 234: return 110;
            case 235: return 1;
            case 236: return 139;
            case 237: return 128;
            case 238: return 98;
            case 239: return 91;
            case 240: return 135;
            case 241: return 144;
            case 242: return 39;
            case 243: return 158;
            case 244: return 165;
            case 245: return 36;
            case 246: return 187;
            case 247: return 107;
            case 248: return 81;
            case 249: return 186;
            case 250: return 119;
            case 251: return 117;
            case 252: return 132;
            case 253: return 240;
            case 254: return 8;
            default:
                return 104;
        }
    }

}
