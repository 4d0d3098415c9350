package com.data.store.proxy;

/** LicenseChecker query: the day after the date in the licence data entry of key(). */
public interface LabelItem {
    String key();
}
