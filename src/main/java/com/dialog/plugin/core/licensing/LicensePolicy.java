package com.dialog.plugin.core.licensing;

import com.data.store.proxy.Account;
import com.q.L.L.licensing.DialogContext;

/** Whether an account's product is one that is bought (so the activation card offers buying it). */
public final class LicensePolicy {
  private LicensePolicy() {
  }

  public static boolean isLicensed(Account account, DialogContext context) {
    return !context.getProblems(account).isEmpty();
  }
}
