package com.dialog.actions;

/** The ways an account can get a licence on the activation card. */
public enum Flags {
  Subscription,
  ActivationCode,
  LicenseServer,
  EAP;

  /** The key under which the licence dialogs share their message (DialogPresenter). */
  public static final RuleItem<Object> PRIMARY = new RuleItem<>();

  // the cards' keys (cards)
  public static final RuleItem<Environment> ERROR = StateKeys.error;
  public static final RuleItem<Environment> INFO = StateKeys.notification;
  public static final RuleItem<com.dialog.plugin.core.licensing.LinkAction> ACTION_CONTEXT = new RuleItem<>();
  public static final RuleItem<StateEvent<Object>> BUSY = StateKeys.license;
  public static final RuleItem<com.data.store.proxy.Account> DEFAULT = StateKeys.account;
}
