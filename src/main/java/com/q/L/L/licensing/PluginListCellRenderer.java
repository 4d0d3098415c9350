/*
 * Renders each Account in a Swing list as a row with a 40-pixel icon, a bold title and a
 * license-status line, using a DialogContext for names, status and the current entry. The
 * constructor fills an icon cache keyed by product code from the plugin manager, either at once or
 * later on the Swing event thread, and getPluginIcon reads that cache while rendering.
 * getListCellRendererComponent passes each value to createCellComponent, which reads the account's
 * license, dims the icon and colors the date line from expiry, and may add a group header above
 * the row. Message keys and layout constraints come from decodeString, which decodes table entries
 * built in the static initializer and caches the results.
 */
package com.q.L.L.licensing;

import com.intellij.icons.AllIcons;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.accessibility.AccessibleContextUtil;
import com.data.store.proxy.BundledPluginDescriptor;
import com.data.store.proxy.Account;
import com.data.store.proxy.AccountStatus;
import com.data.store.proxy.Application2;
import com.data.store.proxy.Messages2;
import com.data.core.license.LicenseInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Swing calls getListCellRendererComponent for each visible cell, and each call builds a fresh
 * component tree, so only the icon cache and the selection flag carry over between rows.
 */
public final class PluginListCellRenderer implements ListCellRenderer {
  /**
   * Supplies the current entry (getFile), each account's status (getFileStatus) and display names;
   * it is consulted on every render, so its answers can change what a row shows between repaints.
   */
  private final DialogContext infoProvider;
  /**
   * When false, the row and header panels are made non-opaque so no row background or selection
   * highlight is painted; it is read at render time, so a change takes effect on the next repaint.
   */
  private boolean selectionEnabled = true;

  /**
   * Keyed by plugin product code; filled only by the constructor's callback, so lookups made
   * before that callback runs return null and the row is drawn without a logo.
   */
  private final Map<String, Icon> icons = new HashMap<>();

  // the key arguments are not used
  public PluginListCellRenderer(char keyChar, short keyShort, DialogContext infoProvider, int keyInt) {
    // Stored before dispatching the plugin list because the callback may run synchronously right
    // here when plugins are already initialized.
    this.infoProvider = infoProvider;
    // The consumer may run now or later on the Swing event thread, so rows rendered before it runs
    // find no cached icon.
    dispatchEnabledPluginList(list -> {
      for (Iterator<IdeaPluginDescriptor> iterator = list.iterator(); iterator.hasNext(); ) {
        IdeaPluginDescriptor plugin = iterator.next();
        // Plugins without a product code cannot be matched to an Account by getPluginIcon, so they
        // are skipped rather than stored under a null key.
        if (plugin.getProductCode() == null) {
          continue;
        }

        // Logos are requested at 40 by 40 to match the application icon size used for the current
        // entry; a later plugin with the same product code overwrites the earlier entry.
        Icon icon = PluginLogoApi.getIcon(
          plugin,
          40,
          40,
          null
        );
        icons.put(plugin.getProductCode(), icon);
      }
    });
  }

  /**
   * Chooses between a synchronous and an asynchronous source so the consumer gets a list either
   * way.
   */
  private static void dispatchEnabledPluginList(Consumer<List> consumer) {
    // Once plugins are initialized the full descriptor array is wrapped as a list and handed over
    // immediately on the caller's thread.
    if (PluginManagerCore.arePluginsInitialized()) {
      consumer.accept(Arrays.asList(PluginManagerCore.getPlugins()));
      return;
    }
    // Otherwise waits for the raw enabled-plugin list; the executor posts the consumer through
    // SwingUtilities.invokeLater, so the icon map is written on the event thread, where rendering
    // also reads it.
    PluginManagerCore.INSTANCE.getEnabledPluginRawList().thenAcceptAsync(consumer, runnable -> SwingUtilities.invokeLater(runnable));
  }

  /**
   * Affects only components built after the call; the list must be repainted for existing rows to
   * change.
   */
  public void setSelectionEnabled(boolean selectionEnabled) {
    this.selectionEnabled = selectionEnabled;
  }

  /**
   * Builds one row: the logo goes in one BorderLayout slot and a vertical box of title and date in
   * another, both wrapped in a SelectablePanel for rounded selection, optionally placed under a
   * group header. cacheSeed is combined with fixed constants to derive each per-string seed handed
   * to the helpers.
   */
  public Component createCellComponent(
    JList list,
    Account account,
    int index,
    boolean selected,
    boolean hasFocus,
    long cacheSeed
  ) {
    // Transparent so the SelectablePanel wrapper paints the background and selection instead of
    // this inner panel.
    JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);
    // Foreground follows the selection state; the true argument asks for the focused-list color.
    Color textColor = UIUtil.getListForeground(selected, true);

    // A missing status leaves licenseInfo null, which both the icon dimming and the date color
    // treat as no license.
    AccountStatus pluginProduct = infoProvider.getFileStatus(account);
    LicenseInfo licenseInfo = pluginProduct == null ? null : pluginProduct.getLicenseInfo();

    // Default products never dim; any other account dims when it has no license or its license has
    // expired, for example an expired license on a non-default account gives true.
    boolean disabledIcon = !LicenseGuard.isDefaultProduct(account) && (licenseInfo == null || licenseInfo.isExpired());
    // The icon may be null when no cached logo exists yet; a JLabel with a null icon simply shows
    // nothing.
    Icon icon = getPluginIcon(account, cacheSeed ^ 0x15f3b988d8f7L, disabledIcon);

    JLabel logo = new JLabel(icon);
    logo.setBorder(JBUI.Borders.empty(6, 10));
    // The decoded string is the BorderLayout constraint for the logo.
    panel.add(logo, decodeString(-1047642510 - 27214, 1047642510 + (char) -20730, (int)cacheSeed));

    // Glue above and below the two labels centers them vertically within the row height set by the
    // logo.
    Box box = new JBBox(BoxLayout.Y_AXIS);
    box.add(Box.createVerticalGlue());
    box.setBorder(JBUI.Borders.emptyRight(10));

    // The title is the generic product message for LicenseGuard.product and the provider's display
    // name otherwise.
    JLabel title = new JLabel(getPluginTitle(account, cacheSeed ^ 0x23ab8a5973d5L));
    // deriveFont(13.0F) sets a 13-point size, then deriveFont(Font.BOLD) keeps that size and
    // changes only the style.
    title.setFont(title.getFont().deriveFont(13.0F).deriveFont(Font.BOLD));
    title.setForeground(textColor);
    box.add(title);
    // A 3-pixel gap scaled by JBUI for the screen's zoom separates title and date.
    box.add(Box.createVerticalStrut(JBUI.scale(3)));
    JLabel date = new JLabel(getReleaseDateText(account, cacheSeed ^ 0x285c7751f580L));

    // Only an expired license changes the date color: selected rows use the placeholder color,
    // unselected rows the accent color; unexpired or missing licenses use the normal text color.
    Color accentColor = licenseInfo != null && licenseInfo.isExpired()
                        ? selected
                          ? getPlaceholderColor()
                          : getAccentColor(cacheSeed ^ 0xfccb5d3c2ecL)
                        : textColor;
    date.setForeground(accentColor);
    // On systems other than Windows the date line is one point smaller than the label's default
    // font, for example 13 becomes 12.
    if (!SystemInfo.isWindows) {
      Font font = date.getFont();
      date.setFont(font.deriveFont(font.getSize() - 1f));
    }
    box.add(date);
    box.add(Box.createVerticalGlue());
    // The decoded string is the BorderLayout constraint for the text box, distinct from the logo's
    // slot.
    panel.add(box, decodeString(-1047642510 - 27213, -1047642510 + -(char) -20427, (int)cacheSeed));

    // The wrapper paints a rounded selection rectangle inset from the row edges using the popup
    // theme's arc and left-right inset.
    SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
    // A non-opaque wrapper paints no background, so the row shows whatever lies behind the list.
    if (!selectionEnabled) {
      selectablePanel.setOpaque(false);
    }
    // The selection color is only set for selected rows; unselected rows keep the wrapper's
    // default selection color.
    if (selected) {
      selectablePanel.setSelectionColor(UIUtil.getListBackground(selected, true));
    }
    // Background is the plain list color regardless of selection; the selection color is painted
    // on top inside the insets.
    selectablePanel.setBackground(UIUtil.getListBackground());
    // Arc and insets come from the current popup theme, so rows match popup list styling.
    selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
    JBInsets selectableInsets = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
    selectablePanel.setSelectionInsets(selectableInsets);
    selectablePanel.setBorder(JBUI.Borders.empty(selectableInsets));

    // Stays the bare wrapper unless one of the header cases below applies.
    JPanel renderPanel = selectablePanel;

    // A header with a visible line goes above a non-current entry at index 0, or one whose
    // previous model entry is the current one; a model of [current, A, B] gets headers above
    // current and A but not B.
    if (isNotCurrentPlugin(account) &&
        (index == 0 || !isNotCurrentPlugin(((Account)list.getModel().getElementAt(index - 1))))) {
      renderPanel = createGroupPanel(list, cacheSeed ^ 0x73cfc7fe4190L, selectablePanel,
                                     Messages2.message(decodeString(-1047642510 - 27212, 1047642510 + 29709, (int)cacheSeed)),
                                     false);
    }
    else if (!isNotCurrentPlugin(account) && index == 0) {
      // The current entry receives a header only at index 0, with its line hidden since nothing
      // precedes it.
      renderPanel = createGroupPanel(list, cacheSeed ^ 0x73cfc7fe4190L, selectablePanel,
                                     Messages2.message(decodeString(-1047642510 - 27211, -1047642510 + -(char) -23332, (int)cacheSeed)),
                                     true);
    }

    // Screen readers get title and date joined by a decoded separator, since the labels themselves
    // are not exposed individually.
    renderPanel.getAccessibleContext().setAccessibleName(
      AccessibleContextUtil.combineAccessibleStrings(title.getText(),
                                                     decodeString(-1047642510 - 27218, 1047642510 + (char) -21299, (int)cacheSeed),
                                                     date.getText()));
    // Applied again to renderPanel because a group panel replaces the wrapper as the returned
    // component.
    if (!selectionEnabled) {
      renderPanel.setOpaque(false);
    }
    // The marker is set only when an application instance exists.
    if (Application2.getInstance() != null) {
      NotificationUtil.setMarker("");
    }
    return renderPanel;
  }

  /**
   * Identity comparison with LicenseGuard.product, not equals, decides whether the generic message
   * is used.
   */
  private @Nls String getPluginTitle(Account plugin, long key) {
    return plugin == LicenseGuard.product
           ? Messages2.message(decodeString(1272165420 + (char) -3128, 1272165420 + (char) -2054, (int)key))
           : infoProvider.getDisplayName(plugin);
  }

  /**
   * Places the row and a horizontal box holding a GroupHeaderSeparator into a BorderLayout panel
   * under two decoded constraints; hideLine false draws the separator line, true shows only the
   * caption.
   */
  @NotNull
  private JPanel createGroupPanel(
    JList list,
    long key,
    @Nls SelectablePanel panel,
    @Nls String groupTitle,
    boolean hideLine
  ) {
    // The header box is opaque only when selection painting is enabled, matching the row's opacity
    // rule.
    Box box = new JBBox(BoxLayout.X_AXIS);
    // With selection disabled the box is transparent and its list-colored background is not
    // painted.
    box.setOpaque(selectionEnabled);
    box.setBackground(list.getBackground());
    // JBInsets takes top, left, bottom, right, so the caption is indented 20 pixels and followed
    // by an 8-pixel gap above the row.
    GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
    separator.setCaption(groupTitle);
    separator.setHideLine(hideLine);
    separator.setCaptionCentered(false);
    box.add(separator);
    // GroupPanel receives this renderer as well as the layout.
    JPanel groupPanel = new GroupPanel(this, new BorderLayout());
    // The row and header box use two different decoded constraints so they occupy separate
    // BorderLayout slots.
    groupPanel.add(panel, decodeString(108263820 - 25562, -108263820 - -6646, (int)key));
    groupPanel.add(box, decodeString(108263820 - 25561, 108263820 - 9377, (int)key));
    return groupPanel;
  }

  /**
   * Compares with equals against the provider's current entry, so an equal but different Account
   * instance also counts as current.
   */
  private boolean isNotCurrentPlugin(Account plugin) {
    return !(plugin.equals(infoProvider.getFile()));
  }

  /**
   * Picks one of several localized status lines; the checks run in order, so an expired license
   * wins over a missing expiration date.
   */
  private @NlsContexts.Label String getReleaseDateText(Account plugin, long cacheSeed) {
    // A single space rather than empty text keeps the label one text line tall, so product rows
    // line up with licensed rows.
    if (plugin == LicenseGuard.product || LicenseGuard.isDefaultProduct(plugin)) {
      return " ";
    }

    // Status is looked up again here rather than passed in, so it reflects the provider's state at
    // this call.
    AccountStatus pluginProduct = infoProvider.getFileStatus(plugin);
    LicenseInfo licenseInfo = pluginProduct == null ? null : pluginProduct.getLicenseInfo();
    // Without a license, the current entry and other entries get different messages.
    if (licenseInfo == null) {
      return isNotCurrentPlugin(plugin)
             ? Messages2.message(decodeString(-1227077340 - 10104, -1227077340 - -4236, (int)cacheSeed))
             : Messages2.message(decodeString(-1227077340 - 10103, -1227077340 - -13109, (int)cacheSeed));
    }
    // Expired licenses show a fixed message with no date.
    if (licenseInfo.isExpired()) {
      return Messages2.message(decodeString(-1227077340 - 10102, -1227077340 - -440, (int)cacheSeed));
    }
    else {
      // Only reached for unexpired licenses.
      Date date = licenseInfo.getExpirationDate();
      // A license with no expiration date, or one that is a BundledPluginDescriptor, gets a
      // message without a date.
      if (date == null || (licenseInfo instanceof BundledPluginDescriptor)) {
        return Messages2.message(decodeString(-1227077340 - 10101, -1227077340 - 1710, (int)cacheSeed));
      }
      else {
        // Otherwise the expiration date is formatted in the long localized style and passed as the
        // message argument.
        return Messages2.message(decodeString(-1227077340 - 10108, -1227077340 - -11053, (int)cacheSeed),
                                 NlsMessages.formatDateLong(date));
      }
    }
  }

  /**
   * Returns null when no icon is known; when disabled is true the base icon is wrapped with an
   * overlay rather than replaced.
   */
  private Icon getPluginIcon(Account plugin, long key, boolean disabled) {
    // Non-current accounts use the cached plugin logo by product code; the current entry uses the
    // application icon loaded at 40 pixels for the present scale.
    Icon icon = isNotCurrentPlugin(plugin) ?
                icons.get(plugin.getProductCode())
                                           : AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
    // LicenseGuard.product always ends up with the generic plugin logo, whichever branch chose an
    // icon above.
    if (plugin == LicenseGuard.product) {
      icon = AllIcons.Plugins.PluginLogo;
    }
    // A missing cached logo is passed through as null instead of drawing the disabled overlay
    // alone.
    if (icon == null) {
      return null;
    }
    else if (!disabled) {
      return icon;
    }
    else {
      // Two layers: the base icon on layer 0 and the disabled marker on layer 1, painted over it.
      LayeredIcon layeredIcon = new LayeredIcon(2);
      layeredIcon.setIcon(icon, 0, 0);
      layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
      return layeredIcon;
    }
  }

  /**
   * Looks up a theme-named color under a decoded key, falling back to a JBColor pairing a fixed
   * light-theme RGB value with DarculaColors.RED for dark themes.
   */
  private static @NotNull JBColor getAccentColor(long key) {
    return JBColor.namedColor(decodeString(1952287650 + (char) -29917, -1952287650 + -(char) -31724, (int)key),
                              new JBColor(new Color(13050413), DarculaColors.RED));
  }

  /**
   * Used for the date of an expired license when its row is selected.
   */
  private static JBColor getPlaceholderColor() {
    return JBColor.PINK;
  }

  /**
   * Swing entry point; every model value is cast to Account, so a model holding anything else
   * fails with ClassCastException here.
   */
  @Override
  public Component getListCellRendererComponent(
    JList list,
    Object value,
    int index,
    boolean isSelected,
    boolean cellHasFocus
  ) {
    // The seed is a fixed constant, so each call decodes strings with the same seed.
    return createCellComponent(list, (Account)value, index, isSelected, cellHasFocus, 0x2f6947e217f2L ^ 0x2259866f9d1fL);
  }

  /**
   * Encoded entries indexed by the key decodeString computes; slots never filled stay null.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled by decodeString with decoded, interned strings, so each slot is decoded at most
   * once.
   */
  private static final String[] decodedStrings;

  static {
    // Room for 18 entries in both arrays; decodeString indexes them directly.
    String[] strings = new String[18];
    int count = 0;
    // two packed blocks; the first entry of each has a fixed length, every further entry is prefixed by its length.
    // The first block is masked with 14, the second with 89.
    String packed = "";
    // Each block is walked with index pointing at the current entry's start, and the loop stops
    // when packedLength is zero.
    int packedLength = "".length();
    // The first entry of the first block is 4 characters long; later entry lengths are read from
    // the packed text itself.
    int partLength = 4;
    int key = 14;
    boolean lastBlock = false;
    int index = -1;
    // Each pass unmasks one entry, stores it, then advances to the next entry, switches to the
    // second block, or stops.
    while (packedLength > 0) {
      // The pre-increment skips the length character in front of the entry; for the first entry
      // index moves from -1 to 0.
      char[] chars = packed.substring(++index, index + partLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, XORed with the block key; with key 14
        // the first character is XORed with 14 ^ 21 = 27.
        switch (i % 7) {
          case 0:
            mask = 21;
            break;
          case 1:
            mask = 31;
            break;
          case 2:
            mask = 64;
            break;
          case 3:
            mask = 89;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 40;
            break;
          default:
            mask = 104;
            break;
        }
        // XOR is its own inverse, so applying the same position mask restores the character.
        chars[i] = (char)(chars[i] ^ (key ^ mask));
        i++;
      }
      while (i < chars.length);
      // Entries are stored in packed order, so an entry's position in the blocks is its index for
      // decodeString.
      strings[count++] = new String(chars).intern();
      // index now sits on the next entry's length character; its char value becomes the next
      // partLength.
      if ((index += partLength) < packedLength) {
        partLength = packed.charAt(index);
      }
      else if (!lastBlock) {
        // The second block starts with a 17-character entry, uses block key 89, and index resets
        // to -1 so the pre-increment lands on 0.
        packed = "";
        packedLength = "".length();
        partLength = 17;
        key = 89;
        lastBlock = true;
        index = -1;
      }
      else {
        break;
      }
    }
    // Only references are published; decodeString reads these arrays and does not change
    // encodedStrings.
    encodedStrings = strings;
    // Same size as the encoded table so both are indexed by the same key.
    decodedStrings = new String[18];
  }

  /**
   * Turns a numeric code and two seeds into a cached string: the table index comes from stringCode
   * and seed2, and the XOR keystream from seed1, seed2 and the first character of the encoded
   * entry.
   */
  private static String decodeString(int stringCode, int seed1, int seed2) {
    // Only the low 16 bits of the combined XOR select the slot, so callers must pass values that
    // land inside the 18-entry tables.
    int key = (stringCode ^ seed2 ^ 24265) & 0xffff;
    // Slots with no encoded entry yield an empty string without touching the cache.
    if (encodedStrings[key] == null) return "";
    // Decoding runs only on the first request for a slot; later calls return the cached string.
    if (decodedStrings[key] == null) {
      char[] chars = encodedStrings[key].toCharArray();
      int b = 0;
      // The low byte of the entry's first character picks a starting value from a fixed 256-case
      // table.
      switch (chars[b++] & 0xff) {
        case 0:
          b = 169;
          break;
        case 1:
          b = 95;
          break;
        case 2:
          b = 40;
          break;
        case 3:
          b = 71;
          break;
        case 4:
          b = 76;
          break;
        case 5:
          b = 4;
          break;
        case 6:
          b = 170;
          break;
        case 7:
          b = 198;
          break;
        case 8:
          b = 5;
          break;
        case 9:
          b = 182;
          break;
        case 10:
          b = 67;
          break;
        case 11:
          b = 27;
          break;
        case 12:
          b = 115;
          break;
        case 13:
          b = 17;
          break;
        case 14:
          b = 192;
          break;
        case 15:
          b = 87;
          break;
        case 16:
          b = 54;
          break;
        case 17:
          b = 213;
          break;
        case 18:
          b = 217;
          break;
        case 19:
          b = 73;
          break;
        case 20:
          b = 43;
          break;
        case 21:
          b = 245;
          break;
        case 22:
          b = 109;
          break;
        case 23:
          b = 51;
          break;
        case 24:
          b = 207;
          break;
        case 25:
          b = 178;
          break;
        case 26:
          b = 235;
          break;
        case 27:
          b = 191;
          break;
        case 28:
          b = 106;
          break;
        case 29:
          b = 173;
          break;
        case 30:
          b = 97;
          break;
        case 31:
          b = 111;
          break;
        case 32:
          b = 85;
          break;
        case 33:
          b = 155;
          break;
        case 34:
          b = 196;
          break;
        case 35:
          b = 181;
          break;
        case 36:
          b = 53;
          break;
        case 37:
          b = 241;
          break;
        case 38:
          b = 96;
          break;
        case 39:
          b = 212;
          break;
        case 40:
          b = 208;
          break;
        case 41:
          b = 221;
          break;
        case 42:
          b = 219;
          break;
        case 43:
          b = 55;
          break;
        case 44:
          b = 166;
          break;
        case 45:
          b = 152;
          break;
        case 46:
          b = 8;
          break;
        case 47:
          b = 107;
          break;
        case 48:
          b = 144;
          break;
        case 49:
          b = 117;
          break;
        case 50:
          b = 210;
          break;
        case 51:
          b = 174;
          break;
        case 52:
          b = 116;
          break;
        case 53:
          b = 64;
          break;
        case 54:
          b = 77;
          break;
        case 55:
          b = 66;
          break;
        case 56:
          b = 52;
          break;
        case 57:
          b = 139;
          break;
        case 58:
          b = 189;
          break;
        case 59:
          b = 26;
          break;
        case 60:
          b = 143;
          break;
        case 61:
          b = 15;
          break;
        case 62:
          b = 83;
          break;
        case 63:
          b = 56;
          break;
        case 64:
          b = 211;
          break;
        case 65:
          b = 92;
          break;
        case 66:
          b = 206;
          break;
        case 67:
          b = 187;
          break;
        case 68:
          b = 147;
          break;
        case 69:
          b = 248;
          break;
        case 70:
          b = 204;
          break;
        case 71:
          b = 22;
          break;
        case 72:
          b = 3;
          break;
        case 73:
          b = 21;
          break;
        case 74:
          b = 128;
          break;
        case 75:
          b = 151;
          break;
        case 76:
          b = 28;
          break;
        case 77:
          b = 132;
          break;
        case 78:
          b = 185;
          break;
        case 79:
          b = 167;
          break;
        case 80:
          b = 72;
          break;
        case 81:
          b = 57;
          break;
        case 82:
          b = 203;
          break;
        case 83:
          b = 12;
          break;
        case 84:
          b = 101;
          break;
        case 85:
          b = 238;
          break;
        case 86:
          b = 179;
          break;
        case 87:
          b = 61;
          break;
        case 88:
          b = 31;
          break;
        case 89:
          b = 20;
          break;
        case 90:
          b = 45;
          break;
        case 91:
          b = 180;
          break;
        case 92:
          b = 69;
          break;
        case 93:
          b = 122;
          break;
        case 94:
          b = 82;
          break;
        case 95:
          b = 183;
          break;
        case 96:
          b = 35;
          break;
        case 97:
          b = 184;
          break;
        case 98:
          b = 146;
          break;
        case 99:
          b = 162;
          break;
        case 100:
          b = 175;
          break;
        case 101:
          b = 127;
          break;
        case 102:
          b = 110;
          break;
        case 103:
          b = 59;
          break;
        case 104:
          b = 136;
          break;
        case 105:
          b = 37;
          break;
        case 106:
          b = 105;
          break;
        case 107:
          b = 102;
          break;
        case 108:
          b = 161;
          break;
        case 109:
          b = 150;
          break;
        case 110:
          b = 32;
          break;
        case 111:
          b = 244;
          break;
        case 112:
          b = 13;
          break;
        case 113:
          b = 172;
          break;
        case 114:
          b = 18;
          break;
        case 115:
          b = 223;
          break;
        case 116:
          b = 68;
          break;
        case 117:
          b = 44;
          break;
        case 118:
          b = 195;
          break;
        case 119:
          b = 156;
          break;
        case 120:
          b = 233;
          break;
        case 121:
          b = 149;
          break;
        case 122:
          b = 112;
          break;
        case 123:
          b = 36;
          break;
        case 124:
          b = 254;
          break;
        case 125:
          b = 90;
          break;
        case 126:
          b = 138;
          break;
        case 127:
          b = 246;
          break;
        case 128:
          b = 240;
          break;
        case 129:
          b = 119;
          break;
        case 130:
          b = 123;
          break;
        case 131:
          b = 104;
          break;
        case 132:
          b = 188;
          break;
        case 133:
          b = 25;
          break;
        case 134:
          b = 199;
          break;
        case 135:
          b = 214;
          break;
        case 136:
          b = 160;
          break;
        case 137:
          b = 177;
          break;
        case 138:
          b = 75;
          break;
        case 139:
          b = 236;
          break;
        case 140:
          b = 164;
          break;
        case 141:
          b = 42;
          break;
        case 142:
          b = 251;
          break;
        case 143:
          b = 98;
          break;
        case 144:
          b = 250;
          break;
        case 145:
          b = 93;
          break;
        case 146:
          b = 7;
          break;
        case 147:
          b = 39;
          break;
        case 148:
          b = 81;
          break;
        case 149:
          b = 226;
          break;
        case 150:
          b = 24;
          break;
        case 151:
          b = 153;
          break;
        case 152:
          b = 114;
          break;
        case 153:
          b = 108;
          break;
        case 154:
          b = 194;
          break;
        case 155:
          b = 84;
          break;
        case 156:
          b = 201;
          break;
        case 157:
          b = 163;
          break;
        case 158:
          b = 34;
          break;
        case 159:
          b = 38;
          break;
        case 160:
          b = 216;
          break;
        case 161:
          b = 130;
          break;
        case 162:
          b = 6;
          break;
        case 163:
          b = 229;
          break;
        case 164:
          b = 253;
          break;
        case 165:
          b = 121;
          break;
        case 166:
          b = 78;
          break;
        case 167:
          b = 41;
          break;
        case 168:
          b = 120;
          break;
        case 169:
          b = 131;
          break;
        case 170:
          b = 30;
          break;
        case 171:
          b = 209;
          break;
        case 172:
          b = 50;
          break;
        case 173:
          b = 62;
          break;
        case 174:
          b = 158;
          break;
        case 175:
          b = 224;
          break;
        case 176:
          b = 74;
          break;
        case 177:
          b = 14;
          break;
        case 178:
          b = 125;
          break;
        case 179:
          b = 232;
          break;
        case 180:
          b = 1;
          break;
        case 181:
          b = 60;
          break;
        case 182:
          b = 237;
          break;
        case 183:
          b = 113;
          break;
        case 184:
          b = 231;
          break;
        case 185:
          b = 86;
          break;
        case 186:
          b = 100;
          break;
        case 187:
          b = 88;
          break;
        case 188:
          b = 247;
          break;
        case 189:
          b = 124;
          break;
        case 190:
          b = 242;
          break;
        case 191:
          b = 29;
          break;
        case 192:
          b = 142;
          break;
        case 193:
          b = 91;
          break;
        case 194:
          b = 190;
          break;
        case 195:
          b = 23;
          break;
        case 196:
          b = 234;
          break;
        case 197:
          b = 103;
          break;
        case 198:
          b = 243;
          break;
        case 199:
          b = 33;
          break;
        case 200:
          b = 200;
          break;
        case 201:
          b = 227;
          break;
        case 202:
          b = 16;
          break;
        case 203:
          b = 141;
          break;
        case 204:
          b = 193;
          break;
        case 205:
          b = 99;
          break;
        case 206:
          b = 171;
          break;
        case 207:
          b = 202;
          break;
        case 208:
          b = 89;
          break;
        case 209:
          b = 140;
          break;
        case 210:
          b = 94;
          break;
        case 211:
          b = 48;
          break;
        case 212:
          b = 2;
          break;
        case 213:
          b = 186;
          break;
        case 214:
          b = 137;
          break;
        case 215:
          b = 80;
          break;
        case 216:
          b = 47;
          break;
        case 217:
          b = 197;
          break;
        case 218:
          b = 218;
          break;
        case 219:
          b = 252;
          break;
        case 220:
          b = 118;
          break;
        case 221:
          b = 168;
          break;
        case 222:
          b = 135;
          break;
        case 223:
          b = 129;
          break;
        case 224:
          b = 230;
          break;
        case 225:
          b = 145;
          break;
        case 226:
          b = 255;
          break;
        case 227:
          b = 79;
          break;
        case 228:
          b = 228;
          break;
        case 229:
          b = 176;
          break;
        case 230:
          b = 10;
          break;
        case 231:
          b = 154;
          break;
        case 232:
          b = 225;
          break;
        case 233:
          b = 58;
          break;
        case 234:
          b = 70;
          break;
        case 235:
          b = 0;
          break;
        case 236:
          b = 220;
          break;
        case 237:
          b = 249;
          break;
        case 238:
          b = 148;
          break;
        case 239:
          b = 159;
          break;
        case 240:
          b = 133;
          break;
        case 241:
          b = 126;
          break;
        case 242:
          b = 65;
          break;
        case 243:
          b = 165;
          break;
        case 244:
          b = 239;
          break;
        case 245:
          b = 63;
          break;
        case 246:
          b = 19;
          break;
        case 247:
          b = 46;
          break;
        case 248:
          b = 215;
          break;
        case 249:
          b = 49;
          break;
        case 250:
          b = 11;
          break;
        case 251:
          b = 157;
          break;
        case 252:
          b = 205;
          break;
        case 253:
          b = 134;
          break;
        case 254:
          b = 222;
          break;
        default:
          b = 9;
          break;
      }
      // aSeed shifts both starting key bytes down before decoding begins.
      int aSeed = b;
      int xorSeed = seed1 ^ seed2;
      // The low byte of seed1 ^ seed2 minus aSeed wraps modulo 256; for a low byte of 16 and aSeed
      // 40, 16 - 40 = -24 becomes 232.
      int xorLow = (xorSeed & 0xff) - aSeed;
      if (xorLow < 0) {
        xorLow += 256;
      }
      // The same wrap is applied to the second byte of the seed XOR, giving the key for odd
      // positions.
      int xorHigh = ((xorSeed & 0xffff) >>> 8) - aSeed;
      if (xorHigh < 0) {
        xorHigh += 256;
      }
      // Even and odd positions use separate rolling keys, so each key depends only on characters
      // of its own parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ xorLow);
          // The key is rotated right by three bits within a byte and XORed with the just-decoded
          // character; for example 1 rotates to 32, then XOR with the character gives the next
          // key.
          xorLow = ((xorLow >>> 3 | xorLow << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ xorHigh);
          xorHigh = ((xorHigh >>> 3 | xorHigh << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned so repeated decodes share one String instance across callers.
      decodedStrings[key] = new String(chars).intern();
    }
    // Returns the cached string, including the one just decoded on a first call.
    return decodedStrings[key];
  }
}
