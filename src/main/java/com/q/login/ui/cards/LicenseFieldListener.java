/*
 * Document listener that forwards the server address field's full current text to the panel on
 * each insertion, removal or attribute change.
 */
package com.q.login.ui.cards;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Sends every change of the server address field to the card's model. */
class LicenseFieldListener implements DocumentListener {
  private final LicenseServerPanel panel;

  LicenseFieldListener(LicenseServerPanel panel) {
    this.panel = panel;
  }

  @Override
  public void insertUpdate(DocumentEvent event) {
    // Sends the whole text, not the edit, so the panel always gets the field's latest value.
    panel.sendUrl(0L, panel.urlField.getText());
  }

  @Override
  public void removeUpdate(DocumentEvent event) {
    panel.sendUrl(0L, panel.urlField.getText());
  }

  @Override
  public void changedUpdate(DocumentEvent event) {
    panel.sendUrl(0L, panel.urlField.getText());
  }
}
