/*
 * Builds the body of a settings card: an HTML description, a summary label, an option section with
 * one or two check boxes, and a titled section holding an action button, a status component and a
 * progress label. The check boxes and button follow the settings model through subscriptions, and
 * clicks on the check boxes are published back to the model. Each displayed string comes from the
 * message bundle under a key returned by decrypt, which decodes entries of a table filled once
 * when the class loads. Builder methods derive their own sub-keys by XORing the long key handed
 * down from their caller with fixed constants.
 */
package com.q.login.ui.cards;

import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;
import com.data.store.proxy.Messages2;
import com.q.L.L.licensing.OptionLabel;
import com.dialog.actions.SessionEvents;
import com.dialog.actions.SettingValue;
import com.dialog.actions.Settings;
import com.dialog.actions.StateEvent;
import com.data.store.proxy.ReflectionHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Parameterised on Settings, so the inherited model field used by createBody and
 * createOptionsPanel is a Settings instance.
 */
class ToggleRow extends AbstractBannerPanel<Settings> {

    // Start value for the per-string key, selected by the first encoded character.
    private static final int[] SHIFT_TABLE = {
            85, 223, 68, 247, 119, 83, 194, 221, 178, 39,
            30, 120, 8, 67, 114, 22, 212, 125, 228, 4,
            156, 115, 102, 179, 40, 232, 191, 138, 241, 198,
            188, 207, 161, 107, 46, 121, 57, 113, 79, 47,
            9, 226, 109, 163, 155, 255, 173, 165, 129, 33,
            240, 144, 137, 74, 5, 248, 160, 31, 28, 126,
            100, 236, 177, 59, 197, 250, 183, 76, 219, 108,
            182, 77, 143, 213, 2, 222, 27, 203, 25, 70,
            205, 44, 224, 24, 17, 238, 12, 130, 181, 216,
            124, 116, 80, 50, 61, 38, 111, 106, 252, 97,
            136, 214, 49, 142, 132, 168, 242, 150, 65, 233,
            170, 127, 128, 117, 35, 146, 10, 26, 58, 23,
            16, 210, 41, 45, 73, 195, 218, 98, 246, 162,
            0, 145, 209, 139, 53, 253, 62, 174, 21, 200,
            234, 66, 34, 180, 140, 131, 211, 171, 244, 220,
            133, 91, 7, 54, 42, 189, 87, 149, 93, 254,
            99, 152, 172, 141, 43, 225, 51, 96, 154, 11,
            82, 95, 3, 104, 153, 243, 15, 103, 48, 135,
            29, 175, 56, 64, 190, 227, 69, 166, 159, 186,
            94, 196, 157, 204, 245, 249, 123, 158, 72, 105,
            60, 169, 1, 201, 6, 230, 193, 251, 229, 86,
            208, 101, 81, 217, 192, 202, 19, 52, 239, 88,
            184, 13, 199, 176, 71, 164, 37, 231, 63, 118,
            167, 20, 89, 147, 84, 14, 185, 18, 235, 187,
            92, 134, 151, 237, 32, 90, 110, 206, 112, 122,
            36, 78, 148, 55, 75, 215
    };

    /**
     * Decoded by the static block and indexed by the slot that decrypt computes; a slot left null
     * makes decrypt return an empty string.
     */
    private static final String[] encodedStrings;
    /**
     * Parallel to encodedStrings; each slot is filled on first use by decrypt and reused
     * afterwards.
     */
    private static final String[] stringCache;

    // Unpacks the two length-prefixed string blocks into the encoded string table.
    static {
        // Sized 33 to match stringCache, so every slot decrypt can reach exists in both arrays.
        String[] strings = new String[33];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk only; each later chunk length is read from the character just
        // before that chunk.
        char chunkLength = '\u001b';
        // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk;
        // later it moves past the length character.
        int offset = -1;
        int key = 115;
        boolean lastBlock = false;
        while (packedLength > 0) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position in the chunk, so a character's
                // mask depends on its index.
                switch (index % 7) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    case 4:
                        mask = 53;
                        break;
                    case 5:
                        mask = 83;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                // Each character is XORed with key ^ mask; with the first block's key 115 and
                // index 0 the combined value is 115 ^ 105 = 26.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Chunks are appended in order, so slot numbers follow the order of chunks in the
            // packed text.
            strings[count++] = new String(chars).intern();
            // Moves the offset onto the character after the chunk; if data remains, that character
            // is the next chunk length.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The second block is the last one, so the loop ends once its data runs out.
            if (lastBlock) {
                break;
            }
            // Switches to the second block with its own first-chunk length and key; count keeps
            // growing, so its strings take the slots after the first block's.
            lastBlock = true;
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0013';
            offset = -1;
            key = 43;
        }
        encodedStrings = strings;
        stringCache = new String[33];
    }

    /**
     * The title passed to the superclass is looked up with a decrypt call keyed by the low 32 bits
     * of key.
     */
    ToggleRow(long key, @NotNull Settings settings) {
        super(settings, Messages2.message(decrypt(-2095547160 + -(char) -21532, -2095547160 + -(char) -23157,
                (int) key), new Object[0]));
    }

    @Override
    @NotNull
    JPanel createBody(long key) {
        // Each child component gets its own key, derived from this method's key by XOR with a
        // fixed constant.
        long buttonKey = key ^ 0x591cf701eb8cL;
        long stateKey = key ^ 0x7763d6526556L;
        long statusKey = key ^ 0x42e0e404e55L;
        long rowKey = key ^ 0x4b218abd0119L;
        long optionsKey = key ^ 0x62c02d0b8c82L;
        // optionsKey is split into its top 16 bits, middle 16 bits and low 32 bits;
        // createOptionsPanel rebuilds the same long from these three parts.
        int optionsHigh = (int) (optionsKey >>> 48);
        int optionsMiddle = (int) (optionsKey << 16 >>> 48);
        int optionsLow = (int) (optionsKey << 32 >>> 32);
        long sectionKey = key ^ 0x168d0842113dL;
        long summaryKey = key ^ 0x5ea9bb278febL;
        long footerKey = key ^ 0x77836bf46872L;
        JBPanel panel = ComponentFactory.createPanelWithLayout(new GridBagLayout());
        // Every cell fills both directions, anchors at the top left and shares extra width
        // equally.
        GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
        String buttonText = Messages2.message(decrypt(-1500227220 - -11688, 1500227220 - (char) -24075, (int) key),
                new Object[0]);
        // Captured in a local so the button callback below uses this exact instance.
        Settings settings = model;
        // The target of this call is resolved reflectively and receives the settings.
        Object[] arguments = ReflectionHelper.packArguments(settings);
        // Resolves a method from a fixed id and the key; the null receiver means it is invoked as
        // a static method.
        Method method = ReflectionHelper.resolveMethod(-7856415980969595113L, key);
        try {
            method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            // Rethrows the exception raised inside the invoked method itself rather than the
            // reflection wrapper around it.
            throw sneakyThrow(e.getTargetException());
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
        // Clicking the button calls activate on the captured settings.
        JButton button = createButton(buttonText, () -> settings.activate(), buttonKey);
        JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
        StyleSheet defaultStyleSheet = StyleSheetUtil.getDefaultStyleSheet();
        // Two more style sheets are layered onto the default one before the HTML kit is built, so
        // the description pane renders with their rules.
        defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decrypt(-1500227220 - -11691, -1500227220 - -31898,
                (int) key)));
        defaultStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decrypt(-1500227220 - -11690, 1500227220 - 12999,
                (int) key)));
        pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(defaultStyleSheet).build());
        pane.setText(Messages2.message(decrypt(-1500227220 - -11685, 1500227220 - 24410, (int) key), new Object[0]));
        JLabel label = new JLabel(Messages2.message(decrypt(-1500227220 - -11684, 1500227220 - 30814, (int) key),
                new Object[0]), AnimatedIcon.Default.INSTANCE, JLabel.LEADING);
        // The 14 pixel top border separates the progress label from the button row above it.
        label.setBorder(JBUI.Borders.emptyTop(14));
        // Hidden at start; the loginState subscription below decides when it shows.
        label.setVisible(false);
        // The progress label is only shown while the current state reports activity.
        model.subscribe(SessionEvents.loginState,
                (Consumer<StateEvent>) state -> label.setVisible(state != null && state.isPending()), stateKey);
        // Places the row holding the button and the status component above the progress label.
        JPanel buttonPanel = stackVertically(
                ComponentFactory.createRow(rowKey, new JComponent[]{button, createStatusComponent(statusKey)}), label);
        // The options key travels as three separate parts (char, short, int) and is reassembled
        // inside createOptionsPanel.
        LoginCardPanel section = ComponentFactory.createOptionRow(owner, model, new JBPanel(), sectionKey,
                createOptionsPanel(model, (char) optionsHigh, button, (short) optionsMiddle, optionsLow), null, null,
                false);
        // Rows are added top to bottom: the description across the full width, the summary, the
        // option section, then the titled section.
        panel.add(pane, bag.nextLine().next().coverLine());
        panel.add(createSummaryLabel(summaryKey, model), bag.nextLine().next());
        panel.add(section, bag.nextLine().next());
        // Only this last row has a vertical weight of 1.0, so it absorbs all spare height, and a
        // 16 pixel top inset separates it from the rows above.
        panel.add(createTitledSection(model, buttonPanel,
                Messages2.message(decrypt(-1500227220 - -11687, -1500227220 - -15717, (int) key), new Object[0]), null,
                false, footerKey), bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
        return panel;
    }

    @NotNull
    private static JPanel stackVertically(@NotNull JComponent top, @NotNull JComponent bottom) {
        JBPanel panel = ComponentFactory.createPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        // Both components are left aligned in one column.
        GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
        horizontal.addComponent(top).addComponent(bottom);
        // The trailing gap can grow up to Short.MAX_VALUE, so spare height collects below the two
        // components and they stay at the top.
        vertical.addComponent(top).addComponent(bottom).addGap(0, 0, Short.MAX_VALUE);
        return panel;
    }

    @NotNull
    private static JComponent createSummaryLabel(long key, @NotNull Settings settings) {
        long valueKey = key ^ 0x5fa3cac865c2L;
        long labelKey = key ^ 0x565d1ffe3d45L;
        // Reads the summary value from the settings using the derived value key and shows it in an
        // OptionLabel.
        return new OptionLabel(labelKey, (SettingValue) settings.getState(valueKey, Settings.SUMMARY_VALUE));
    }

    @NotNull
    private JComponent createOptionsPanel(@NotNull Settings settings, char keyHigh, @NotNull JButton button,
            short keyMiddle, int keyLow) {
        // Rebuilds the long split in createBody: the char fills bits 48 to 63, the short is
        // shifted left then right so its sign bits are dropped; for example (short) 0x8000 lands
        // as 0x0000_8000_0000_0000, and the int is zero-extended into the low 32 bits.
        long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long enabledKey = key ^ 0x15a3fb59e9d4L;
        long primaryKey = key ^ 0x54a4f538ebddL;
        long valueKey = key ^ 0x63ca5ce466abL;
        long secondaryKey = key ^ 0x305bc7f110f2L;
        JBPanel panel = ComponentFactory.createPanel();
        GroupLayout layout = new GroupLayout(panel);
        GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
        panel.setLayout(layout);
        // The action button is enabled only while the primary option is true.
        settings.subscribe(Settings.PRIMARY_OPTION, (Consumer<Boolean>) enabled -> button.setEnabled(enabled),
                enabledKey);
        addPrimaryOption(settings, layout, horizontal, vertical, primaryKey);
        // The secondary check box is added only when a secondary value exists; otherwise the panel
        // holds just the primary option.
        SettingValue secondaryValue = (SettingValue) settings.getState(valueKey, Settings.SECONDARY_VALUE);
        if (secondaryValue != null) {
            addSecondaryOption(settings, layout, horizontal, secondaryKey, vertical, secondaryValue);
        }
        return panel;
    }

    private void addPrimaryOption(@NotNull Settings settings, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical, long key) {
        long selectedKey = key ^ 0x41070e610209L;
        long paneKey = key ^ 0x30719f9868L;
        long valueKey = key ^ 0x376ea9dc8d76L;
        long labelKey = key ^ 0x3e907cead5f1L;
        JCheckBox box = ComponentFactory.createCheckBox(
                Messages2.message(decrypt(2124906840 + 24309, 2124906840 + 19247, (int) key), new Object[0]) + " ");
        // Keeps the check box in step with the model when the primary option changes elsewhere.
        settings.subscribe(Settings.PRIMARY_OPTION, (Consumer<Boolean>) selected -> box.setSelected(selected),
                selectedKey);
        box.addActionListener(event -> {
            // The publish key is a constant here, split into char, short and int parts the same
            // way as in createBody.
            long setKey = 0x5cd8946c428L ^ 0x69f1501f7a31L;
            // Sends the box's current selection to the model as a Boolean.
            settings.publish(Settings.PRIMARY_OPTION, (char) (int) (setKey >>> 48), Boolean.valueOf(box.isSelected()),
                    (short) (int) (setKey << 16 >>> 48), (int) (setKey << 32 >>> 32));
        });
        decorate(box);
        JEditorPane pane = ComponentFactory.createHtmlPane(
                Messages2.message(decrypt(2124906840 + 24298, 2124906840 + 7434, (int) key), new Object[0]),
                JBFont.medium(), paneKey);
        // Links in the description are handed to the browser when clicked.
        pane.addHyperlinkListener(new BrowserHyperlinkListener());
        OptionLabel valueLabel = new OptionLabel(labelKey,
                (SettingValue) settings.getState(valueKey, Settings.PRIMARY_VALUE));
        // The description is indented so that it lines up with the check box text.
        horizontal.addGroup(layout.createSequentialGroup().addComponent(box).addComponent(valueLabel))
                .addGroup(layout.createSequentialGroup().addGap(JBUI.scale(textIndent(box)) - pane.getInsets().left)
                .addComponent(pane));
        // Vertical order: a 14 pixel gap, the check box and value label on one baseline, a 1 pixel
        // gap, then the description.
        vertical.addGap(JBUI.scale(14))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(box)
                        .addComponent(valueLabel))
                .addGap(JBUI.scale(1)).addComponent(pane);
    }

    /**
     * With the Darcula check box UI, returns the x position of the text rectangle; other UIs get a
     * fixed 28, which the caller scales.
     */
    private static int textIndent(@NotNull JCheckBox box) {
        ButtonUI ui = box.getUI();
        if (!(ui instanceof DarculaCheckBoxUI)) {
            return 28;
        }
        return ((DarculaCheckBoxUI) ui).getTextRect(box).x;
    }

    private static void addSecondaryOption(@NotNull Settings settings, @NotNull GroupLayout layout,
            @NotNull GroupLayout.ParallelGroup horizontal, long key, @NotNull GroupLayout.SequentialGroup vertical,
            @NotNull SettingValue value) {
        long selectedKey = key ^ 0x25f83ca8f926L;
        long labelKey = key ^ 0x5a6f4e232edeL;
        JCheckBox box = ComponentFactory.createCheckBox(Messages2.message(
                decrypt(1282257810 + 26586, 1282257810 + (char) -31563, (int) key), new Object[0]) + " ");
        // Keeps the secondary check box in step with the model's secondary option.
        settings.subscribe(Settings.SECONDARY_OPTION, (Consumer<Boolean>) selected -> box.setSelected(selected),
                selectedKey);
        box.addActionListener(event -> {
            // A fixed key split into three parts, as in the primary option's listener.
            long setKey = 0x45dee51bde9bL ^ 0x29e23c426082L;
            settings.publish(Settings.SECONDARY_OPTION, (char) (int) (setKey >>> 48),
                    Boolean.valueOf(box.isSelected()), (short) (int) (setKey << 16 >>> 48),
                    (int) (setKey << 32 >>> 32));
        });
        OptionLabel valueLabel = new OptionLabel(labelKey, value);
        horizontal.addGroup(layout.createSequentialGroup().addComponent(box).addComponent(valueLabel));
        // Only a 3 pixel gap above, so the secondary row sits close under the primary option's
        // description.
        vertical.addGap(JBUI.scale(3))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(box)
                        .addComponent(valueLabel));
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decrypt(int index, int seed, int key) {
        // The slot is the low 16 bits of index ^ key ^ 0x15b0; for example index 0x15b0 with key 0
        // gives slot 0, and the result must fall within the 33 entries.
        int slot = (index ^ key ^ 0x15b0) & 0xffff;
        // Empty slots return an empty string and are not cached.
        if (encodedStrings[slot] == null) return "";
        if (stringCache[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            // The start value is picked from SHIFT_TABLE by the low byte of the first encoded
            // character.
            int shift = SHIFT_TABLE[chars[0] & 0xff];
            int mixed = seed ^ key;
            // The even-position key is the low byte of seed ^ key minus the shift, wrapped into
            // 0..255; a low byte of 10 with shift 85 gives -75, then 181.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key uses the second byte of seed ^ key in the same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys; after each character its key is
            // rotated right 3 bits within a byte and XORed with the decoded character, so key 1
            // becomes 32 before that XOR.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored, so later calls with the same slot skip decoding.
            stringCache[slot] = new String(chars).intern();
        }
        return stringCache[slot];
    }

    /**
     * Throws any Throwable without declaring it; the cast to T is unchecked, and the
     * RuntimeException return type only lets callers write throw so the compiler treats the call
     * as ending the path.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
