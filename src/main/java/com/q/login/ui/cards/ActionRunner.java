/*
 * Menu action that looks up the builder's language action with its stored key and runs it.
 */
package com.q.login.ui.cards;

import com.intellij.openapi.actionSystem.AnAction;
import com.q.L.L.licensing.Builder;

/** The gear menu's entry running the builder's language action. */
class ActionRunner extends AnAction {
  private final long key;
  private final Builder builder;

  ActionRunner(long key, Builder builder) {
    super("");
    this.key = key;
    this.builder = builder;
  }

  @Override
  public void actionPerformed() {
    Runnable action = (Runnable) builder.get(Builder.LANGUAGE_ACTION, key);
    // A null lookup makes the entry do nothing rather than fail.
    if (action != null) {
      action.run();
    }
  }
}
