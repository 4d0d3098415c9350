package com.plugin.core.common.licensing.actions;

import com.data.store.proxy.Account;
import com.data.store.proxy.AccountStatus;
import com.q.L.L.licensing.DialogContext;

/** Finds what the licence dialog knows of an account already. */
public final class AccountResolver {
    private AccountResolver() {
    }

    /** The account's licence, null when it has none yet. */
    public static Object resolve(Account account, long key, DialogContext context) {
        AccountStatus status = context.getFileStatus(account);
        return status == null ? null : status.getLicenseInfo();
    }
}
