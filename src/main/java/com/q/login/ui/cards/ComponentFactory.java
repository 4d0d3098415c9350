package com.q.login.ui.cards;

import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.ui.LanguageAndRegionUi;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.impl.ActionButton;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.TextWithMnemonic;
import com.intellij.openapi.wm.impl.IdeBackgroundUtil;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.ClientProperty;
import com.intellij.ui.ComponentUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.TextIcon;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.render.RenderingUtil;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.data.store.proxy.Messages2;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.licensing.Builder;
import com.q.L.L.licensing.LazyHolder;
import com.dialog.actions.DialogPanel;
import com.dialog.actions.PropertyBinder;
import com.dialog.actions.SessionEvents;
import com.data.store.proxy.ReflectionHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class ComponentFactory {
  static final LazyHolder<@Nullable JComponent> gearButtonHolder;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Per-entry key offsets, selected by the low byte of an entry's first char.
  private static final int[] KEY_TABLE = new int[]{
    188, 242, 41, 24, 178, 138, 92, 204, 125, 5, 194, 150, 119, 16, 32, 81,
    55, 34, 237, 170, 75, 50, 14, 120, 182, 206, 166, 148, 42, 181, 90, 103,
    248, 117, 48, 173, 37, 233, 17, 231, 13, 184, 107, 251, 238, 36, 174, 12,
    135, 8, 236, 175, 52, 83, 116, 165, 65, 219, 128, 154, 108, 46, 225, 191,
    140, 141, 232, 121, 250, 229, 211, 26, 216, 185, 161, 205, 162, 64, 94, 239,
    84, 156, 207, 113, 56, 214, 142, 62, 100, 1, 19, 101, 131, 11, 133, 222,
    58, 104, 33, 123, 114, 136, 210, 77, 40, 153, 97, 252, 102, 98, 159, 28,
    15, 85, 68, 160, 243, 215, 224, 27, 74, 51, 39, 106, 63, 134, 2, 213,
    155, 234, 230, 241, 47, 31, 158, 199, 9, 195, 21, 91, 111, 38, 88, 176,
    220, 129, 187, 57, 235, 183, 244, 112, 20, 228, 164, 157, 30, 60, 167, 25,
    143, 45, 76, 249, 171, 66, 122, 22, 179, 43, 168, 7, 82, 4, 86, 221,
    209, 72, 146, 23, 70, 137, 149, 240, 163, 93, 109, 29, 0, 132, 44, 124,
    3, 79, 105, 152, 255, 203, 212, 172, 147, 227, 49, 169, 118, 193, 226, 189,
    89, 96, 145, 197, 253, 35, 130, 139, 218, 246, 127, 59, 95, 202, 10, 87,
    144, 71, 151, 254, 196, 192, 198, 201, 115, 200, 54, 53, 247, 61, 223, 110,
    177, 73, 78, 69, 67, 80, 99, 18, 245, 186, 217, 180, 208, 190, 6, 126
  };

  // Unpacks the two blocks of the string table; each part is preceded by its length.
  static {
    long key = 4682882231594L;
    String[] strings = new String[67];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '\u0012';
    int position = -1;
    int partKey = 112;
    boolean lastBlock = false;
    while (dataLength > 0) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 113;
          case 1 -> 96;
          case 2 -> 37;
          case 3 -> 7;
          case 4 -> 30;
          case 5 -> 6;
          default -> 105;
        };
        chars[index] = (char) (chars[index] ^ (partKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      partLength = '\u000b';
      position = -1;
      partKey = 110;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[67];
    gearButtonHolder = LazyHolder.create(decodeString(-1367846520 - 25953, 1367846520 + (char) -27443, (int) key));
  }

  @NotNull
  static JBPanel<?> createPanel() {
    return createPanelWithLayout(new FlowLayout());
  }

  @NotNull
  static JBPanel<?> createPanelWithLayout(@NotNull LayoutManager layout) {
    var panel = new JBPanel<>(layout); {
    makeBackgroundTransparent(panel); }
    return panel;
  }

  @NotNull
  public static JBPanel createActionButton(@NotNull DialogPanel dialogPanel, @NotNull long key, @NotNull ActionButton actionButton) {
    long initKey = key^0x2d087604c693L;
    var panel = new ActionButtonImpl(dialogPanel, actionButton); {
    panel.initialize((char)(initKey>>>48), (short) (int)(initKey<<16>>>48), (int)(initKey<<32>>>32)); }
    return panel;
  }

  @NotNull
  static JScrollPane createScrollPane(@NotNull JComponent content) {
    var pane = ScrollPaneFactory.createScrollPane(content, true);
    pane.setOpaque(false);
    pane.getViewport().setOpaque(false);
    pane.getHorizontalScrollBar().setOpaque(false);
    pane.getVerticalScrollBar().setOpaque(false);
    return pane;
  }

  static void makeBackgroundTransparent(@NotNull JComponent component) {
    ClientProperty.put(component, IdeBackgroundUtil.NO_BACKGROUND, true);
    component.setOpaque(false);
    if (component instanceof AbstractButton button) {
      button.setContentAreaFilled(false);
    }
    if (component instanceof JTextField textField) {
      textField.setBackground(transparentColor());
    }
    if (component instanceof JList) {
      ClientProperty.put(component, RenderingUtil.CUSTOM_SELECTION_BACKGROUND, (Supplier<Color>) ComponentFactory::transparentColor);
    }
  }

  @NotNull
  private static Color transparentColor() {
    return new Color(0, 0, 0, 0);
  }

  @NotNull
  static JButton createButton(@NlsContexts.Button @NotNull String textWithMnemonic, @NotNull AppSettings place) {
    final var parsed = TextWithMnemonic.parse(textWithMnemonic);
    final var button = new Dispatcher(parsed.getText(), place); {
    button.setMnemonic(parsed.getMnemonicCode()); }
    return button;
  }

  @NotNull
  static JButton createAsyncButton(@NlsContexts.Button @NotNull String text,
                             @NlsContexts.Button @Nullable String error,
                             @NotNull AppSettings place,
                             @NotNull Supplier<@Nullable CompletionStage<?>> action) {
    final var parsed = TextWithMnemonic.parse(text);
    return new ActionLinkHandler(parsed.getText(), parsed.getMnemonicCode(), error, place, action);
  }

  @NotNull
  static JComponent createRow(@NotNull long key, @Nullable JComponent... components) {
    try {
    long iteratorKey = key^0x317739b41b2eL;
    final var panel = createPanel(); {
    var layout = new GroupLayout(panel);
    panel.setLayout(layout);
    var horizontal = layout.createSequentialGroup();
    var vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
    layout.setHorizontalGroup(horizontal);
    layout.setVerticalGroup(vertical);
    Iterator iterator = new ComponentIterator(components, iteratorKey).iterator();
    // the iterator's methods are resolved and invoked through ReflectionHelper
    while (true) {
      Object[] hasNextArgs = ReflectionHelper.noArgs();
      Method hasNextMethod = ReflectionHelper.method(-7814166043650426507L, key);
      boolean hasNext;
      try {
        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!hasNext) {
        break;
      }
      Object[] nextArgs = ReflectionHelper.noArgs();
      Method nextMethod = ReflectionHelper.method(-7813888829932881235L, key);
      Object next;
      try {
        next = nextMethod.invoke(iterator, nextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      var item = (RowItem) next;
      var component = item.component;
      var prefix = item.prefix;
      if (prefix != null) {
        horizontal.addComponent(prefix);
        vertical.addComponent(prefix);
      }
      horizontal.addComponent(component);
      vertical.addComponent(component);
    }
    horizontal.addGap(0, 0, Short.MAX_VALUE); }
    return panel;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  static void bindButtonText(@NotNull PropertyBinder binder, @NotNull long key, @NotNull JButton button) {
    long subscribeKey = key^0x1a634fcd0db8L;
    binder.subscribe(PropertyBinder.numberProperty, (Consumer<Integer>) value -> {
      final long stringKey = 22894808968049L;
      if (value == null) {
        button.setText(Messages2.message(decodeString(1661705460-12918, 1661705460-17843, (int)(stringKey)), new Object[0]));
      } else {
        button.setText(Messages2.message(decodeString(1661705460-12919, 1661705460-18439, (int)(stringKey)), value));
      }
    }, subscribeKey);
  }

  @NotNull
  static JButton createButtonWithAction(@NotNull SessionEvents events, @Nls String title, @NotNull AppSettings place) {
    final JButton button = createButton(title, place); {
    button.addActionListener(event -> events.refreshSession(0x2546002b8e83L^0x60557dd624a6L)); }
    return button;
  }

  @NotNull
  static JCheckBox createCheckBox(@NlsContexts.Checkbox @NotNull String title) {
    JCheckBox checkBox = new JCheckBox(title); {
    makeBackgroundTransparent(checkBox); }
    return checkBox;
  }

  @NotNull
  static JRadioButton createRadioButton(@NlsContexts.RadioButton @NotNull String text) {
    final var parsed = TextWithMnemonic.parse(text);
    final var radioButton = new JRadioButton(parsed.getText()); {
    radioButton.setMnemonic(parsed.getMnemonicCode());
    radioButton.setBorder(null);
    makeBackgroundTransparent(radioButton);
    return radioButton; }
  }

  @NotNull
  public static ActionButton createGroupButton(@NotNull long key, @NotNull Builder builder) {
    long runnerKey = key^0x7f77cd7ac56bL, storeKey = key^0x7b8fcd44fd96L, descriptorKey = key^0x27de692f86bfL,
      actionKey = key^0x59027cd4ed95L, buttonKey = key^0x7b3d9914a255L;
    DefaultActionGroup actionGroup = new DefaultActionGroup(Messages2.message(decodeString(1850577330 + (char) -16227, -1850577330 + -(char) -23027, (int)(key)), new Object[0]), null, AllIcons.General.GearPlain);
    actionGroup.setPopup(true);
    final var templatePresentation = actionGroup.getTemplatePresentation(); {
    templatePresentation.putClientProperty(ActionButton.HIDE_DROPDOWN_ICON, true); }
    actionGroup.add(new ActionRunner(runnerKey, builder));
    builder.put(Builder.LANGUAGE_ACTION, storeKey, () -> () -> LanguageAndRegionUi.showLanguageAndRegionDialog((JComponent) builder.get(gearButtonHolder, 0x42ed23bad96aL^0x586bcedfa7b6L)));
    actionGroup.add(new ActionDescriptor(builder, descriptorKey));
    actionGroup.add(ActionManager.getInstance().getAction(decodeString(1850577330 + (char) -16228, -1850577330 + -(char) -8871, (int)(key))));

    Runnable extraAction = (Runnable) builder.get(Builder.EXTRA_ACTION, actionKey);
    if (extraAction != null) {
      actionGroup.add(new RunnableAction(Messages2.message(decodeString(1850577330 + (char) -16229, 1850577330 + (char) -29599, (int)(key)), new Object[0]), extraAction));
    }

    ActionButton gearButton = new ActionButton(actionGroup, templatePresentation, "", new java.awt.Dimension(16, 16)); {
    builder.put(gearButtonHolder, storeKey, () -> gearButton);
    gearButton.setFocusable(true); }
    return gearButton;
  }

  @NotNull
  static ActionLink createActionLink(@Nls @NotNull String text, @NotNull ActionListener listener) {
    return new ActionLink(text, listener);
  }

  @NotNull
  static JButton createLinkButton(@NotNull @Nls String text, @NotNull SessionEvents events) {
    return createActionLink(text, event -> {
      final long key = 0x6152eb98ebf2L^0x7a84b3d5d39aL;
      events.logIn((char)(key>>>48), (short) (int)(key<<16>>>48), (int)(key<<32>>>32));
    });
  }

  @NotNull
  static JButton createExternalLinkButton(long stringKey) {
    final JButton button = createActionLink(Messages2.message(decodeString(1374924300 - (char) -25561, 1374924300-15642, (int)(stringKey)), new Object[0]), event -> {
      final long key = 33694811507637L;
      UrlLinkHandler handler = (UrlLinkHandler) findParentOfType(event, UrlLinkHandler.class, key^0x759a21d3ddbfL);
      if (handler == null) {
        return;
      }
      final long callKey = key^0x3581fcc4f463L;
      handler.handleLink((char)(callKey>>>48), (short) (int)(callKey<<16>>>48), (int)(callKey<<32>>>32));
    }); {
    ((ActionLink)button).setExternalLinkIcon(); }
    return button;
  }

  @NotNull
  static JButton createHelpLink(char keyHigh, short keyMiddle, int keyLow) {
    final JButton button = createActionLink(Messages2.message(decodeString(-1013040030 - -1347, -1013040030-12814, (int)((long)keyHigh<<48|(long)keyMiddle<<48>>>16|(long)keyLow<<32>>>32)), new Object[0]), event -> {
      final long key = 89964022601720L;
      LicenseServerPanel panel = (LicenseServerPanel) findParentOfType(event, LicenseServerPanel.class, key^0x3aed6f0a81f2L);
      if (panel == null) {
        return;
      }
      final long callKey = key^0x56fc1b810e65L;
      panel.fireUpdate((char)(callKey>>>48), (short) (int)(callKey<<16>>>48), (int)(callKey<<32>>>32));
    }); {
    ((ActionLink)button).setExternalLinkIcon();
    return button; }
  }

  @Nullable
  private static Object findParentOfType(@NotNull ActionEvent event, @NotNull Class type, long key) {
    try {
      // the event's source is read through ReflectionHelper
      Object[] sourceArgs = ReflectionHelper.noArgs();
      Method sourceMethod = ReflectionHelper.method(-7615519233338742512L, key);
      Object source;
      try {
        source = sourceMethod.invoke(event, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!(source instanceof ActionLink)) {
        return null;
      }
      Component component = ComponentUtil.findParentByCondition((ActionLink) source, candidate -> type.isInstance(candidate));
      if (type.isInstance(component)) {
        return component;
      }
      return null;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  static LoginCardPanel createOptionRow(@NotNull AppSettings place,
                                   @NotNull SessionEvents events,
                                   @NotNull JBPanel loggedOutPanel,
                                   @NotNull long key,
                                   @NotNull @Nullable JComponent loggedInComponent,
                                   @Nullable JComponent extraComponent,
                                   @Nullable Consumer listener,
                                   boolean useCardLayout) {
    long layoutKey = key^0xe6641ad4085L;

    LoginCardPanel row = new LoginCardPanel<>(place, events, loggedOutPanel, loggedInComponent, extraComponent, listener, useCardLayout); {
    row.initLayout((char)(layoutKey>>>48), (short) (int)(layoutKey<<16>>>48), (int)(layoutKey<<32>>>32)); }
    return row;
  }

  @NotNull
  static JComponent createWaitingRow(@NotNull long stringKey, @NotNull SessionEvents events) {
    var waitingRow = JBBox.createHorizontalBox();
    JLabel label = new JLabel(IdeBundle.message(decodeString(1879674870-7397, 1879674870-4932, (int)(stringKey)), new Object[0]), AnimatedIcon.Default.INSTANCE, JLabel.LEADING);
    label.setForeground(JBUI.CurrentTheme.LicenseDialog.getWaitingLabelColor());
    waitingRow.add(label);
    waitingRow.add(Box.createHorizontalStrut(16));
    var actionLink = ComponentFactory.createActionLink(IdeBundle.message(decodeString(1879674870-7396, 1879674870-17204, (int)(stringKey)), new Object[0]), event -> {
      var key = 0x3e0ea515fa42L^0x274a66cf50a7L;
      events.cancelLogin((char)(key>>>48), (short) (int)(key<<16>>>48), (int)(key<<32>>>32));
    });
    waitingRow.add(actionLink);
    return waitingRow;
  }

  static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String html,
                                    @NotNull JBFont font,
                                    long key) {
    long colorKey = key^0x1d5dbc262c32L;
    JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
    var htmlChunk = HtmlChunk
      .tag(decodeString(-255324360-25253, 255324360+13854, (int)(key)))
      .addRaw(UIUtil.getCssFontDeclaration(font, JBUI.CurrentTheme.LicenseDialog.getTermsAndConditionsForeground(), accentColor(colorKey), null)); {
    pane.setText(new HtmlBuilder()
                       .append(htmlChunk)
                       .append(HtmlChunk.raw(html).wrapWith(HtmlChunk.body()))
                       .wrapWith(HtmlChunk.html())
                       .toString());
    return pane; }
  }

  @NotNull
  private static JBColor accentColor(long key) {
    return JBColor.namedColor(decodeString(1289859870-12912, -1289859870-10931, (int)(key)), new JBColor(new Color(0x2470b3), DarculaColors.BLUE));
  }

  @NotNull
  static TextIcon createBadgeIcon(@NotNull String text) {
    final TextIcon badgeIcon = new TextIcon(text, new Color(0xd4fad7), new Color(0x455c44), 0); {
    badgeIcon.setFont(JBFont.medium());
    badgeIcon.setRound(16);
    badgeIcon.setInsets(JBUI.insets(4,6,3,6));
    return badgeIcon; }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int d0, int d1, int key) {
    int i = (d0^key^0xffffc106)&0xFFFF;
    if (encodedStrings[i] == null) return "";
    if (decodedStrings[i] == null) {
      char[] chars = encodedStrings[i].toCharArray();
      int key0 = KEY_TABLE[(int)(chars[0] & 0xFF)];
      d0 = (key^d1)&0xFF;
      d1 = ((key^d1)&0xFFFF)>>>8;
      d0 -= key0;
      if (d0 < 0) d0 += 256;
      d1 -= key0;
      if (d1 < 0) d1 += 256;
      for(int z = 0; z < chars.length; z++) {
        if (z%2==0) {
          chars[z] ^= d0;
          d0 = (((d0 >>> 3) | (d0 << 5))^chars[z]) & 0xFF;
        } else {
          chars[z] ^= d1;
          d1 = (((d1 >>> 3) | (d1 << 5))^chars[z]) & 0xFF;
        }
      }
      decodedStrings[i] = new String(chars).intern();
    }
    return decodedStrings[i];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
