package com.q.login.ui.cards;

import com.q.L.L.licensing.AppSettings;

import javax.swing.JButton;

/** A plain button of the cards. */
class Dispatcher extends JButton {
  Dispatcher(String text, AppSettings place) {
    super(text);
  }
}
