package com.data.store.proxy;

import java.util.Date;

/** LicenseChecker query: the expiry or grace notice for the licence data entry of key(), if one is due. */
public interface RuleSpec {
    String key();

    Date buildDate();

    String displayName();

    boolean isSuppressed();
}
