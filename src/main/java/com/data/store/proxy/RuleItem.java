package com.data.store.proxy;

import java.util.Date;

/** LicenseChecker query: whether the licence data entry of key() covers a build of buildDate(). */
public interface RuleItem {
    String key();

    Date referenceDate();

    Date buildDate();

    boolean allowsGrace();
}
