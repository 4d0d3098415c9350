/*
 * Component listener that switches the licence list between two looks as the component it watches
 * is shown or hidden. When shown: both separators visible, the panel's compact border, the given
 * border on the scroll pane's view and inner-gap side padding on the scroll pane and button row.
 * When hidden: separators off, the panel's default border, and those other borders removed.
 */
package com.q.login.ui.cards;

import com.intellij.util.ui.JBEmptyBorder;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

/** Sets the licence list's separators and borders as its scroll bar shows or hides. */
class ScrollBarVisibilityListener extends ComponentAdapter {
  private final OptionsPanel panel;
  private final JSeparator upper;
  private final JSeparator lower;
  private final JScrollPane scrollPane;
  private final JBEmptyBorder viewBorder;
  private final JComponent buttonRow;

  ScrollBarVisibilityListener(OptionsPanel panel, JSeparator upper, JSeparator lower, JScrollPane scrollPane,
                              JBEmptyBorder viewBorder, JComponent buttonRow) {
    this.panel = panel;
    this.upper = upper;
    this.lower = lower;
    this.scrollPane = scrollPane;
    this.viewBorder = viewBorder;
    this.buttonRow = buttonRow;
  }

  @Override
  public void componentShown(ComponentEvent event) {
    update(true);
  }

  @Override
  public void componentHidden(ComponentEvent event) {
    update(false);
  }

  private void update(boolean visible) {
    upper.setVisible(visible);
    lower.setVisible(visible);
    panel.setBorder(visible ? panel.compactBorder() : panel.defaultBorder());
    Component view = scrollPane.getViewport().getView();
    // The view's border is set only when the view is a JComponent; other views are left alone.
    if (view instanceof JComponent component) {
      component.setBorder(visible ? viewBorder : null);
    }
    // Padding is horizontal only: zero top and bottom, the inner gap left and right.
    scrollPane.setBorder(visible ? JBUI.Borders.empty(0, OptionsPanel.innerGap()) : null);
    buttonRow.setBorder(visible ? JBUI.Borders.empty(0, OptionsPanel.innerGap()) : null);
  }
}
