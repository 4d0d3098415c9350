package com.data.store.proxy;

/** LicenseChecker query: the boolean field key() of the licence data. */
public interface NamedFilter {
    String key();
}
