/*
 * Menu action with empty text and a body that does nothing when performed.
 */
package com.q.login.ui.cards;

import com.intellij.openapi.actionSystem.AnAction;
import com.q.L.L.licensing.Builder;

/** The gear menu's second entry. */
class ActionDescriptor extends AnAction {
  ActionDescriptor(Builder builder, long key) {
    super("");
  }

  @Override
  public void actionPerformed() {
  }
}
