/*
 * Declares the keys a per-account licence panel shares with its cards. Keys compare by identity,
 * so ACCOUNT, being the same instance as StateKeys.account, reaches the same stored value.
 */
package com.dialog.actions;

import com.dialog.plugin.core.licensing.LicenseEvent;
import com.q.L.L.L.events.EventExtra;

/** Keys of the per-account licence panel. */
public final class LicensePanelKeys {
  public static final RuleItem<EventExtra> EXTRA = new RuleItem<>();
  public static final RuleItem<LicenseEvent> LICENSE_EVENT = new RuleItem<>();
  public static final RuleItem<com.data.store.proxy.Account> ACCOUNT = StateKeys.account;
  public static final RuleItem<StateEvent<Object>> ACTIVE_ELEMENT = new RuleItem<>();
  public static final RuleItem<String> TITLE = new RuleItem<>();

  private LicensePanelKeys() {
  }
}
