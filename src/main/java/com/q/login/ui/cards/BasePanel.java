package com.q.login.ui.cards;

import com.dialog.actions.EventSink;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;
import com.q.L.L.licensing.AppSettings;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.Nullable;

/** The base of the licence dialog's cards: a transparent panel bound to its model. */
abstract class BasePanel<T extends EventSink> extends JBPanel<BasePanel<T>> {
  enum Size { LARGE, SMALL }

  final T model;
  /** Where the cards are shown. */
  final AppSettings owner = AppSettings.DIALOG;
  Size panelSize = Size.LARGE;
  /** The card's main button. */
  JButton registeredButton;

  BasePanel(T model) {
    this.model = model;
    ComponentFactory.makeBackgroundTransparent(this);
  }

  /** The cards' opaque guard: null keeps them on their working path. */
  static String flag() {
    return null;
  }

  /** Builds the card's content, where it is not built by the constructor. */
  void initLayout(char keyChar, short keyShort, int keyInt) {
  }

  void onUpdate(char keyChar, short keyShort, int keyInt) {
  }

  int horizontalInset() {
    return JBUI.scale(panelSize == Size.LARGE ? 32 : 20);
  }

  boolean isTopInsetEnabled() {
    return false;
  }

  JButton createButton(String text) {
    return ComponentFactory.createButton(text, owner);
  }

  JButton createButton(String text, Runnable action, long key) {
    JButton button = createButton(text);
    button.addActionListener(event -> action.run());
    return button;
  }

  @Nullable JButton createCancelButton(long key) {
    return null;
  }

  @Nullable JComponent createExtraAction(long key) {
    return null;
  }

  JComponent createStatusComponent(long key) {
    return new JLabel();
  }

  void makeFocusable(JComponent component) {
    component.setFocusable(true);
  }

  void configureButton(JButton button, char keyChar, short keyShort, int keyInt) {
    ComponentFactory.makeBackgroundTransparent(button);
  }

  void registerButton(JButton button) {
    registeredButton = button;
  }

  void decorate(Component component) {
    ComponentFactory.makeBackgroundTransparent((JComponent) component);
  }

  /** A section with a title over its content. */
  JComponent createTitledSection(EventSink model, JComponent content, String title, @Nullable Object extra, boolean large, long key) {
    JBPanel<?> section = ComponentFactory.createPanelWithLayout(new BorderLayout(0, JBUI.scale(8)));
    section.add(new JLabel(title), BorderLayout.NORTH);
    section.add(content, BorderLayout.CENTER);
    return section;
  }
}
