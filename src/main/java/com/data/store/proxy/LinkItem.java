package com.data.store.proxy;

/** LicenseChecker query: the value the entry of key() resolves to. */
public interface LinkItem {
    String key();
}
