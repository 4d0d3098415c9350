package com.q.login.ui.cards;

import javax.swing.JComponent;

/** A component of a row, with the gap put before it (none for the first). */
class RowItem {
  final JComponent component;
  final JComponent prefix;

  RowItem(JComponent component, JComponent prefix) {
    this.component = component;
    this.prefix = prefix;
  }
}
