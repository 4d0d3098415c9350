package com.dialog.actions;

import com.data.store.proxy.Account;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.licensing.DialogContext;

/** The card of an account that holds a licence. */
public class CheckItem extends BaseController {
  public CheckItem(Account account, DialogContext context) {
    super(account, (char) 0, context, AppSettings.DIALOG, (short) 0, 0);
  }
}
