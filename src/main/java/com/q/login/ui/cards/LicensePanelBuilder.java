/*
 * Builds the Swing content for one license entry: a title line with an optional radio button and a
 * badge icon, then stacked text labels and an optional HTML description, all placed with a
 * GroupLayout. Callers configure a LicensePanelBuilder through its chained setters and with...
 * methods, then call buildPanel for a standalone panel or addLicenseRow to append a row to layout
 * groups they already own. All visible text comes from the LabelSource, and most lookups receive a
 * long key that the builder derives from the caller's key by XOR with per-field constants. A
 * static table of encoded strings is filled at class load and decoded lazily, with caching, to
 * supply the HTML pane's style rules, an attribute name and a client property key.
 */
package com.q.login.ui.cards;

import com.intellij.ide.ui.laf.darcula.ui.DarculaRadioButtonUI;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.dsl.builder.components.DslLabel;
import com.intellij.ui.dsl.builder.components.DslLabelType;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.data.store.proxy.Account;
import com.q.L.L.licensing.LabelSource;
import com.data.core.license.LicenseInfo;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mutable, chained builder: the flags below are read on every addLicenseRow call, so settings
 * changed between calls affect only the rows added afterwards.
 */
class LicensePanelBuilder {

    /**
     * Source of every label, title, tooltip and summary string shown in a row; fixed at
     * construction and never null.
     */
    @NotNull
    private final LabelSource textSource;
    /**
     * Font for the title component (radio button or label); when null the component keeps its
     * default font.
     */
    @Nullable
    private Font titleFont;
    /**
     * Vertical gap, in unscaled pixels, between the title line and the text block below it; passed
     * through JBUI.scale before use, so 1 by default and 13 after withLargeGap.
     */
    private int gap;
    /**
     * Account whose rendered name becomes the title text and which gates the description; when
     * null the title is an empty string and no description is built.
     */
    @Nullable
    private Account account;
    /**
     * When true the title is a JRadioButton that addLicenseRow returns; otherwise a plain JLabel
     * is used and the method returns null.
     */
    private boolean radioEnabled;
    /**
     * Enables the separator and HTML description block, which also needs a non-null account and a
     * non-null summary.
     */
    private boolean descriptionEnabled;
    /**
     * Applies the theme's license-details color to the label built from getTitle.
     */
    private boolean detailsColored;
    /**
     * Makes every label from createLabel use JBFont.medium().
     */
    private boolean mediumFont;

    /**
     * Encoded entries filled by the static initializer; a null slot makes decodeString return an
     * empty string for that index.
     */
    private static final String[] ENCRYPTED_STRINGS;
    /**
     * Lazily filled cache parallel to ENCRYPTED_STRINGS, so each entry is decoded at most once per
     * slot.
     */
    private static final String[] DECODED_STRINGS;

    static {
        // Holds up to 28 entries; if the two data strings together held more chunks, the count++
        // writes would throw ArrayIndexOutOfBoundsException during class initialization.
        String[] table = new String[28];
        int count = 0;

        // Key 13, first chunk 21 chars, then each chunk is prefixed by its length
        String data = "";
        // The first chunk has a fixed length; every later chunk is preceded by one char whose
        // numeric value is that chunk's length.
        int dataLength = data.length();
        int chunkLength = 21;
        // Starts at -1 so the increment at the top of each pass lands on 0 for the first chunk and
        // skips the length char for every later chunk.
        int position = -1;
        // The length guard keeps an empty data string from adding entries; without it substring
        // would throw on the first pass.
        if (dataLength > 0) do {
            position++;
            // Example trace: with the first length 21, position 0 reads chars 0 to 20, then
            // position becomes 21, the char there sets the next length, and the next pass starts
            // reading at 22.
            table[count++] = decodeChunk(data.substring(position, position + chunkLength), 13);
            position += chunkLength;
            // Reads the next length only when data remains, so the loop ends cleanly after the
            // last chunk.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
            }
        } while (position < dataLength);

        // Then key 2, first chunk 19 chars
        data = "";
        dataLength = data.length();
        // Second group uses its own first length and key 2 but the same length-prefix layout, and
        // appends after the first group's entries because count carries over.
        chunkLength = 19;
        position = -1;
        if (dataLength > 0) do {
            position++;
            table[count++] = decodeChunk(data.substring(position, position + chunkLength), 2);
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
            }
        } while (position < dataLength);

        ENCRYPTED_STRINGS = table;
        // Cache starts all null; decodeString fills slots on first use.
        DECODED_STRINGS = new String[28];
    }

    /**
     * Gap defaults to 1 and the radio button is off; the other flags keep their false defaults
     * until a with... method sets them.
     */
    LicensePanelBuilder(@NotNull LabelSource textSource) {
        this.gap = 1;
        this.radioEnabled = false;
        this.textSource = textSource;
    }

    /**
     * Accepts null, which clears the account so the title renders empty and the description is
     * skipped.
     */
    LicensePanelBuilder setAccount(@Nullable Account account) {
        this.account = account;
        return this;
    }

    LicensePanelBuilder setTitleFont(@NotNull Font titleFont) {
        this.titleFont = titleFont;
        return this;
    }

    /**
     * Raises the title-to-details gap from 1 to 13 before scaling.
     */
    LicensePanelBuilder withLargeGap() {
        this.gap = 13;
        return this;
    }

    /**
     * Switches the title to a radio button so that callers can group rows and read the selection
     * from the returned button.
     */
    @NotNull
    LicensePanelBuilder withRadioButton() {
        this.radioEnabled = true;
        return this;
    }

    @NotNull
    LicensePanelBuilder withDescription() {
        this.descriptionEnabled = true;
        return this;
    }

    @NotNull
    LicensePanelBuilder withDetailsColor() {
        this.detailsColored = true;
        return this;
    }

    @NotNull
    LicensePanelBuilder withMediumFont() {
        this.mediumFont = true;
        return this;
    }

    /**
     * Creates a fresh panel whose layout holds exactly one license row, and the returned radio
     * button is dropped, so callers needing the button should use addLicenseRow with their own
     * layout.
     */
    @NotNull
    JComponent buildPanel(long key, @NotNull LicenseInfo licenseInfo) {
        // The row key is the caller's key XOR a fixed constant, and addLicenseRow derives each
        // field key from this value in turn.
        long rowKey = key ^ 0x240f0977705bL;
        JBPanel panel = ComponentFactory.createPanel();

        // The layout must be installed on the same panel it was built for, since GroupLayout
        // rejects components laid out in a different container.
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);

        // Rows sit side by side in a leading-aligned parallel group horizontally and follow one
        // another in a sequential group vertically, so repeated addLicenseRow calls stack rows
        // downward.
        GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);

        // Appends to hGroup and vGroup in place; nothing is added to the panel directly because
        // GroupLayout adds the components it is given.
        addLicenseRow (licenseInfo, layout, hGroup, vGroup, rowKey);

        return panel;
    }

    /**
     * Appends one license row to the supplied groups and returns the row's radio button, or null
     * when radio buttons are off. Each component is added to both the horizontal and the vertical
     * group, which GroupLayout requires; a component placed in only one dimension causes an
     * IllegalStateException at layout time.
     */
    @Nullable
    JRadioButton addLicenseRow(@NotNull LicenseInfo licenseInfo,
                               @NotNull GroupLayout layout,
                               @NotNull GroupLayout.ParallelGroup hGroup,
                               @NotNull GroupLayout.SequentialGroup vGroup,
                               long key)
    {
        // Each text lookup takes its own key derived from the caller's one
        long iconKey = key ^ 0xdbf54e00625L;
        // Each XOR gives a distinct key per lookup, so changing one constant affects only that
        // field's text.
        long authorKey = key ^ 0x6f8a1039d422L;
        long companyKey = key ^ 0x44876147937bL;
        long serialKey = key ^ 0x6313241c09d3L;
        long descriptionKey = key ^ 0x7aec5fbfe0ebL;
        long htmlKey = key ^ 0x51aabfc57318L;

        // The title text comes from the account alone; without an account the title line still
        // appears but is empty.
        String licenseName = this.account == null ? "" : this.textSource.render(this.account);

        JRadioButton radioButton = null;
        if (this.radioEnabled) {
            radioButton = ComponentFactory.createRadioButton(licenseName);
        }

        // The same variable serves both cases so that the font and layout code below need not
        // branch on radioEnabled.
        JComponent licenseField = radioButton != null ? radioButton : new JLabel(licenseName);
        if (this.titleFont != null) {
            licenseField.setFont(this.titleFont);
        }

        // The icon label is always added to the layout, so the title line keeps its structure even
        // when formatValue returns null and no icon is set.
        JLabel licenseIcon = new JLabel();
        var iconName = this.textSource.formatValue(licenseInfo, iconKey);
        if (iconName != null) {
            licenseIcon.setIcon(ComponentFactory.createBadgeIcon(iconName));
        }

        // The label from buildLabel is always present, unlike the others below, which are created
        // only when their lookup returns non-null.
        JComponent licenseAuthor = createLabel(this.textSource.buildLabel(licenseInfo, authorKey));
        JComponent companyName = null;
        // formatDateRange supplies the text for the companyName label; a null result drops that
        // label and its trailing 12-pixel gap.
        var companyNameText = this.textSource.formatDateRange(companyKey, licenseInfo);
        if (companyNameText != null) {
            companyName = createLabel(companyNameText);
        }
        JComponent serialNumber = null;
        // buildTooltip supplies the text for the serialNumber label, which is always drawn in the
        // theme's license-id color.
        var serialNumberText = this.textSource.buildTooltip(serialKey, licenseInfo);
        if (serialNumberText != null) {
            serialNumber = createLabel(serialNumberText);
            serialNumber.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseIdColor());
        }
        JComponent licenseDetails = null;
        // getTitle takes no key, unlike the other lookups, and its label goes above the author
        // label when present.
        var licenseDetailsText = this.textSource.getTitle(licenseInfo);
        if (licenseDetailsText != null) {
            licenseDetails = createLabel(licenseDetailsText);
            if (this.detailsColored) {
                licenseDetails.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor());
            }
        }

        String description = null;
        // The summary needs both the flag and an account because buildSummary takes the account as
        // an argument.
        if (this.descriptionEnabled && this.account != null) {
            description = this.textSource.buildSummary(descriptionKey, licenseInfo, this.account);
        }

        // The separator and HTML pane exist only together, and only when a description was
        // produced; later code relies on this when it tests description instead of the components.
        JSeparator separator = null;
        JComponent details = null;
        if (description != null) {
            separator = OptionsPanel.createSeparator(true);
            details = createHtmlPane(htmlKey, description);
        }
        // Horizontal indent applied to the text block so it lines up with the radio button's text
        // rather than its circle; zero for a plain label title.
        int textOffset;
        if (radioButton == null) {
            textOffset = 0;
        } else {
            textOffset = getRadioTextOffset(radioButton);
        }

        // In the horizontal dimension the text components share this leading-aligned parallel
        // group, so they all start at the same x; their top-to-bottom order is set separately by
        // licenseRow.
        GroupLayout.ParallelGroup centerGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        if (licenseDetails != null) {
            centerGroup.addComponent(licenseDetails);
        }
        centerGroup.addComponent(licenseAuthor);
        // companyName and serialNumber sit on one line, with a scaled 12-pixel gap that is added
        // only when companyName exists.
        GroupLayout.SequentialGroup idRow = layout.createSequentialGroup();
        if (companyName != null) {
            idRow.addComponent(companyName).addGap(JBUI.scale(12));
        }
        if (serialNumber != null) {
            idRow.addComponent(serialNumber);
        }
        centerGroup.addGroup(idRow);
        if (description != null) {
            centerGroup.addGap(JBUI.scale(16));
            // Min 0, preferred 0 and max Integer.MAX_VALUE let the separator stretch across the
            // full width of the group without requesting width of its own.
            centerGroup.addComponent(separator, 0, 0, Integer.MAX_VALUE);
            centerGroup.addGap(JBUI.scale(16));
            centerGroup.addComponent(details);
        }
        // Horizontally the row is the title line (title, 8-pixel gap, icon) in parallel with the
        // text block; for a radio title the block is wrapped in a sequence that starts with the
        // text offset, e.g. a fallback offset of 28 becomes an indent of JBUI.scale(28).
        hGroup.addGroup(layout.createSequentialGroup()
                .addComponent(licenseField).addGap(JBUI.scale(8)).addComponent(licenseIcon))
                .addGroup(textOffset == 0 ? centerGroup : (layout.createSequentialGroup().addGap(JBUI.scale(textOffset)).addGroup(centerGroup)));

        // Vertical counterpart of centerGroup: the same components in top-to-bottom order, with
        // details first, then author, then the id line, then the description block.
        GroupLayout.SequentialGroup licenseRow = layout.createSequentialGroup();
        if (licenseDetails != null) {
            licenseRow.addComponent(licenseDetails);
        }
        licenseRow.addComponent(licenseAuthor);
        // Baseline alignment keeps the texts of companyName and serialNumber on one line even if
        // their fonts or borders differ.
        var idRowBaseline = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
        if (companyName != null) {
            idRowBaseline.addComponent(companyName);
        }
        if (serialNumber != null) {
            idRowBaseline.addComponent(serialNumber);
        }
        licenseRow.addGroup(idRowBaseline);
        if (description != null) {
            licenseRow.addGap(JBUI.scale(16));
            // Caps the separator at a scaled height of 1 so it stays a thin rule while the
            // 16-pixel gaps space it from the text.
            licenseRow.addComponent(separator, 0, 0, JBUI.scale(1));
            licenseRow.addGap(JBUI.scale(16));
            licenseRow.addComponent(details);
        }

        // Title and icon are centered vertically against each other, then the configured gap, then
        // the text block.
        vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(licenseField).addComponent(licenseIcon))
                .addGap(JBUI.scale(this.gap))
                .addGroup(licenseRow);

        // Null unless radioEnabled; the caller owns any button grouping.
        return radioButton;
    }

    /**
     * Returns the x position of the radio button's text from the Darcula UI, so the row's text
     * block lines up under the button label.
     */
    private static int getRadioTextOffset(@NotNull JRadioButton radioButton) {
        var ui = radioButton.getUI();
        if (ui instanceof DarculaRadioButtonUI) {
            return ((DarculaRadioButtonUI) ui).getTextRect(radioButton).x;
        }
        // Fixed fallback offset for any other radio button UI, which addLicenseRow then passes
        // through JBUI.scale.
        return 28;
    }

    /**
     * Every optional text line is built here, so mediumFont and the vertical padding apply
     * uniformly to them.
     */
    @NotNull
    private JComponent createLabel(@NlsSafe @NotNull String text) {
        var label = new JLabel(text);
        if (this.mediumFont) {
            label.setFont(JBFont.medium());
        }
        // Adds 3 pixels of padding above and below and none at the sides, which spaces the stacked
        // lines.
        label.setBorder(JBUI.Borders.empty(3, 0));
        return label;
    }

    /**
     * Builds a read-only HTML label for the description. Its two style rules, the div attribute
     * name and the client property key all come from decodeString, using the int truncation of key
     * together with constant ids and seeds.
     */
    @NotNull
    private static JComponent createHtmlPane(@NlsSafe long key,
                                             @NlsSafe String html) {
        // A fresh editor kit per pane, so the style rules added below touch only this component's
        // stylesheet.
        var editorKit = new HTMLEditorKitBuilder().build();
        editorKit.getStyleSheet().addRule(decodeString(207221670 - (char) -16948, -207221670 - -(char) -7840, (int) key));
        editorKit.getStyleSheet().addRule(decodeString(207221670 - (char) -16949, 207221670 - (char) -21653, (int) key));
        // The font and editor kit are set before setText so the HTML is parsed with this kit and
        // its added rules.
        final var descriptionComponent = new DslLabel(DslLabelType.LABEL);
        descriptionComponent.setFont(JBFont.medium());
        descriptionComponent.setEditorKit(editorKit);
        // Links in the description are handled by BrowserHyperlinkListener.INSTANCE.
        descriptionComponent.addHyperlinkListener(BrowserHyperlinkListener.INSTANCE);
        // The raw summary HTML is wrapped in a div carrying the theme's license-details color as a
        // hex string, so the color is given by markup and stylesheet rather than by setForeground.
        var element = HtmlChunk.raw(html).wrapWith(HtmlChunk.div())
                .attr(decodeString(207221670 - (char) -16946, 207221670 - (char) -26518, (int) key),
                        ColorUtil.toHex(JBUI.CurrentTheme.LicenseDialog.LicenseList.getLicenseDetailsColor()));
        var builder = new HtmlBuilder();
        builder.append(element);
        descriptionComponent.setText(builder.toString());
        // Stores a plain-text copy of the rendered HTML, with tags replaced by spaces via
        // StringUtil.stripHtml, under a client property.
        descriptionComponent.putClientProperty(decodeString(207221670 - (char) -16947, -207221670 - -(char) -4930, (int) key), StringUtil.stripHtml(descriptionComponent.getText(), " "));
        return descriptionComponent;
    }

    // Undoes the position-dependent XOR applied to one chunk of the string table
    private static String decodeChunk(String chunk, int key) {
        // Assumes a non-empty chunk: the do-while touches chars[0] before any length check, so an
        // empty chunk would throw ArrayIndexOutOfBoundsException.
        char[] chars = chunk.toCharArray();
        int position = 0;
        do {
            int mask;
            // The mask repeats every 7 positions; for example, position 9 gives 9 % 7 = 2, mask
            // 80, and with key 13 the char is XORed with 13 ^ 80 = 93.
            switch (position % 7) {
                case 0: mask = 116; break;
                case 1: mask = 115; break;
                case 2: mask = 80; break;
                case 3: mask = 86; break;
                case 4: mask = 6; break;
                case 5: mask = 5; break;
                default: mask = 20; break;
            }
            // XOR is its own inverse, so applying the same key and position mask again would
            // restore the input.
            chars[position] = (char) (chars[position] ^ (key ^ mask));
            position++;
        } while (position < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    // Decodes the table entry selected by id and key, caching the result
    private static String decodeString(int id, int seed, int key) {
        // Mixes id and key into a slot index; only results from 0 to 27 are valid, since any other
        // value indexes past both 28-entry arrays and throws.
        int index = (id ^ key ^ 0x75dd) & 0xffff;
        // An unfilled table slot yields an empty string instead of an exception, and nothing is
        // cached for it.
        if (ENCRYPTED_STRINGS[index] == null) return "";
        // Decodes only on first request; later calls with the same index return the cached string,
        // whatever seed is passed then.
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            int offset;
            // The low byte of the first encoded char selects an offset from a 256-entry
            // permutation, with the default branch covering 255.
            switch (chars[0] & 0xff) {
                case 0: offset = 52; break;
                case 1: offset = 222; break;
                case 2: offset = 89; break;
                case 3: offset = 126; break;
                case 4: offset = 135; break;
                case 5: offset = 154; break;
                case 6: offset = 99; break;
                case 7: offset = 146; break;
                case 8: offset = 187; break;
                case 9: offset = 62; break;
                case 10: offset = 103; break;
                case 11: offset = 31; break;
                case 12: offset = 8; break;
                case 13: offset = 47; break;
                case 14: offset = 79; break;
                case 15: offset = 38; break;
                case 16: offset = 69; break;
                case 17: offset = 255; break;
                case 18: offset = 199; break;
                case 19: offset = 112; break;
                case 20: offset = 61; break;
                case 21: offset = 73; break;
                case 22: offset = 246; break;
                case 23: offset = 39; break;
                case 24: offset = 204; break;
                case 25: offset = 145; break;
                case 26: offset = 118; break;
                case 27: offset = 45; break;
                case 28: offset = 46; break;
                case 29: offset = 167; break;
                case 30: offset = 216; break;
                case 31: offset = 177; break;
                case 32: offset = 240; break;
                case 33: offset = 161; break;
                case 34: offset = 4; break;
                case 35: offset = 71; break;
                case 36: offset = 24; break;
                case 37: offset = 36; break;
                case 38: offset = 172; break;
                case 39: offset = 18; break;
                case 40: offset = 221; break;
                case 41: offset = 190; break;
                case 42: offset = 235; break;
                case 43: offset = 245; break;
                case 44: offset = 201; break;
                case 45: offset = 9; break;
                case 46: offset = 3; break;
                case 47: offset = 97; break;
                case 48: offset = 233; break;
                case 49: offset = 156; break;
                case 50: offset = 193; break;
                case 51: offset = 185; break;
                case 52: offset = 85; break;
                case 53: offset = 137; break;
                case 54: offset = 78; break;
                case 55: offset = 58; break;
                case 56: offset = 106; break;
                case 57: offset = 90; break;
                case 58: offset = 225; break;
                case 59: offset = 188; break;
                case 60: offset = 155; break;
                case 61: offset = 29; break;
                case 62: offset = 179; break;
                case 63: offset = 74; break;
                case 64: offset = 218; break;
                case 65: offset = 194; break;
                case 66: offset = 198; break;
                case 67: offset = 65; break;
                case 68: offset = 100; break;
                case 69: offset = 27; break;
                case 70: offset = 131; break;
                case 71: offset = 37; break;
                case 72: offset = 113; break;
                case 73: offset = 169; break;
                case 74: offset = 53; break;
                case 75: offset = 229; break;
                case 76: offset = 23; break;
                case 77: offset = 149; break;
                case 78: offset = 203; break;
                case 79: offset = 143; break;
                case 80: offset = 209; break;
                case 81: offset = 14; break;
                case 82: offset = 181; break;
                case 83: offset = 92; break;
                case 84: offset = 93; break;
                case 85: offset = 96; break;
                case 86: offset = 249; break;
                case 87: offset = 22; break;
                case 88: offset = 129; break;
                case 89: offset = 16; break;
                case 90: offset = 104; break;
                case 91: offset = 182; break;
                case 92: offset = 228; break;
                case 93: offset = 133; break;
                case 94: offset = 215; break;
                case 95: offset = 0; break;
                case 96: offset = 1; break;
                case 97: offset = 158; break;
                case 98: offset = 196; break;
                case 99: offset = 232; break;
                case 100: offset = 107; break;
                case 101: offset = 120; break;
                case 102: offset = 19; break;
                case 103: offset = 251; break;
                case 104: offset = 6; break;
                case 105: offset = 67; break;
                case 106: offset = 91; break;
                case 107: offset = 7; break;
                case 108: offset = 242; break;
                case 109: offset = 252; break;
                case 110: offset = 2; break;
                case 111: offset = 33; break;
                case 112: offset = 119; break;
                case 113: offset = 10; break;
                case 114: offset = 28; break;
                case 115: offset = 132; break;
                case 116: offset = 111; break;
                case 117: offset = 108; break;
                case 118: offset = 72; break;
                case 119: offset = 213; break;
                case 120: offset = 70; break;
                case 121: offset = 211; break;
                case 122: offset = 183; break;
                case 123: offset = 60; break;
                case 124: offset = 180; break;
                case 125: offset = 234; break;
                case 126: offset = 152; break;
                case 127: offset = 175; break;
                case 128: offset = 159; break;
                case 129: offset = 176; break;
                case 130: offset = 171; break;
                case 131: offset = 205; break;
                case 132: offset = 13; break;
                case 133: offset = 21; break;
                case 134: offset = 230; break;
                case 135: offset = 25; break;
                case 136: offset = 11; break;
                case 137: offset = 101; break;
                case 138: offset = 227; break;
                case 139: offset = 226; break;
                case 140: offset = 142; break;
                case 141: offset = 195; break;
                case 142: offset = 157; break;
                case 143: offset = 121; break;
                case 144: offset = 139; break;
                case 145: offset = 87; break;
                case 146: offset = 253; break;
                case 147: offset = 88; break;
                case 148: offset = 220; break;
                case 149: offset = 151; break;
                case 150: offset = 250; break;
                case 151: offset = 197; break;
                case 152: offset = 77; break;
                case 153: offset = 144; break;
                case 154: offset = 86; break;
                case 155: offset = 115; break;
                case 156: offset = 244; break;
                case 157: offset = 248; break;
                case 158: offset = 56; break;
                case 159: offset = 55; break;
                case 160: offset = 223; break;
                case 161: offset = 168; break;
                case 162: offset = 206; break;
                case 163: offset = 163; break;
                case 164: offset = 160; break;
                case 165: offset = 81; break;
                case 166: offset = 49; break;
                case 167: offset = 186; break;
                case 168: offset = 32; break;
                case 169: offset = 114; break;
                case 170: offset = 98; break;
                case 171: offset = 208; break;
                case 172: offset = 68; break;
                case 173: offset = 210; break;
                case 174: offset = 12; break;
                case 175: offset = 59; break;
                case 176: offset = 43; break;
                case 177: offset = 224; break;
                case 178: offset = 57; break;
                case 179: offset = 184; break;
                case 180: offset = 178; break;
                case 181: offset = 83; break;
                case 182: offset = 192; break;
                case 183: offset = 15; break;
                case 184: offset = 202; break;
                case 185: offset = 141; break;
                case 186: offset = 130; break;
                case 187: offset = 127; break;
                case 188: offset = 64; break;
                case 189: offset = 80; break;
                case 190: offset = 54; break;
                case 191: offset = 41; break;
                case 192: offset = 82; break;
                case 193: offset = 35; break;
                case 194: offset = 30; break;
                case 195: offset = 241; break;
                case 196: offset = 20; break;
                case 197: offset = 166; break;
                case 198: offset = 134; break;
                case 199: offset = 147; break;
                case 200: offset = 66; break;
                case 201: offset = 94; break;
                case 202: offset = 247; break;
                case 203: offset = 207; break;
                case 204: offset = 165; break;
                case 205: offset = 26; break;
                case 206: offset = 140; break;
                case 207: offset = 148; break;
                case 208: offset = 189; break;
                case 209: offset = 231; break;
                case 210: offset = 174; break;
                case 211: offset = 125; break;
                case 212: offset = 200; break;
                case 213: offset = 219; break;
                case 214: offset = 150; break;
                case 215: offset = 237; break;
                case 216: offset = 122; break;
                case 217: offset = 76; break;
                case 218: offset = 254; break;
                case 219: offset = 109; break;
                case 220: offset = 124; break;
                case 221: offset = 123; break;
                case 222: offset = 63; break;
                case 223: offset = 48; break;
                case 224: offset = 117; break;
                case 225: offset = 34; break;
                case 226: offset = 217; break;
                case 227: offset = 173; break;
                case 228: offset = 95; break;
                case 229: offset = 17; break;
                case 230: offset = 42; break;
                case 231: offset = 191; break;
                case 232: offset = 238; break;
                case 233: offset = 40; break;
                case 234: offset = 162; break;
                case 235: offset = 243; break;
                case 236: offset = 214; break;
                case 237: offset = 170; break;
                case 238: offset = 116; break;
                case 239: offset = 128; break;
                case 240: offset = 153; break;
                case 241: offset = 164; break;
                case 242: offset = 44; break;
                case 243: offset = 110; break;
                case 244: offset = 136; break;
                case 245: offset = 105; break;
                case 246: offset = 51; break;
                case 247: offset = 102; break;
                case 248: offset = 239; break;
                case 249: offset = 138; break;
                case 250: offset = 84; break;
                case 251: offset = 75; break;
                case 252: offset = 236; break;
                case 253: offset = 212; break;
                case 254: offset = 5; break;
                default: offset = 50; break;
            }
            // Two running byte keys come from seed ^ key: the low byte drives even positions and
            // the next byte drives odd positions.
            int mixed = seed ^ key;
            // Subtracting the offset wraps modulo 256; for example, a low byte of 10 with offset
            // 52 gives -42, corrected to 214.
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Masking to 16 bits and shifting right by 8 picks bits 8 to 15 before the same
            // wraparound subtraction.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Decoding is sequential: each key depends on the previous decoded char at its parity,
            // so chars cannot be decoded independently or out of order.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // Rotates the 8-bit key right by 3 and mixes in the decoded char; for example,
                    // 214 rotates to 218, which is then XORed with the char and masked to a byte.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Caches the interned result; concurrent first calls may decode the same slot twice,
            // but they store equal strings.
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }
}
