package com.data.store.proxy;

/** LicenseChecker query: the date in the licence data entry of key(). */
public interface NamedItem {
    String key();
}
