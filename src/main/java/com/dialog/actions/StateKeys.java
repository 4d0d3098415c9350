/*
 * Declares the keys every card model reads and writes. Because RuleItem compares by identity, each
 * key is a single shared instance that other key classes alias.
 */
package com.dialog.actions;

import com.data.store.proxy.Account;

/** Keys shared by the card models. */
public final class StateKeys {
  public static final RuleItem<StateEvent<Object>> license = new RuleItem<>();
  public static final RuleItem<Environment> notification = new RuleItem<>();
  public static final RuleItem<Environment> error = new RuleItem<>();
  public static final RuleItem<Account> account = new RuleItem<>();
  public static final RuleItem<String> pendingServer = new RuleItem<>();

  private StateKeys() {
  }
}
