package com.q.login.ui.cards;

import com.intellij.openapi.actionSystem.AnAction;

/** A menu entry that runs a Runnable. */
class RunnableAction extends AnAction {
  private final Runnable action;

  RunnableAction(String text, Runnable action) {
    super(text);
    this.action = action;
  }

  @Override
  public void actionPerformed() {
    action.run();
  }
}
