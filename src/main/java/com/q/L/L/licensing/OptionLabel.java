package com.q.L.L.licensing;

import com.dialog.actions.SettingValue;

import javax.swing.JLabel;

/** Shows a value next to an option; hidden when there is none. */
public class OptionLabel extends JLabel {
  public OptionLabel(long key, SettingValue value) {
    super(value == null ? null : value.getText());
    setVisible(value != null);
  }
}
