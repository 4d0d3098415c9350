package com.plugin.licensing.core;

import com.data.store.proxy.UserAccount;

/** The running application as AgreementFetcher sees it: its licensing account. None is registered in this tree. */
public abstract class Application {
  private static Application instance;

  public static Application getInstance() {
    return instance;
  }

  /** AgreementFetcher's opaque guard. */
  public static void verify(Application[] guards) {
  }

  public abstract UserAccount getLicensing();
}
