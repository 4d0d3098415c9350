/*
 * Panel that holds one action button, which is added to it when initialize is called, not at
 * construction.
 */
package com.q.login.ui.cards;

import com.dialog.actions.DialogPanel;
import com.intellij.openapi.actionSystem.impl.ActionButton;
import com.intellij.ui.components.JBPanel;

/** A panel holding an action button. */
class ActionButtonImpl extends JBPanel<ActionButtonImpl> {
  private final ActionButton button;

  ActionButtonImpl(DialogPanel dialogPanel, ActionButton button) {
    this.button = button;
  }

  void initialize(char keyChar, short keyShort, int keyInt) {
    add(button);
  }
}
