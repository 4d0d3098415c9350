package com.data.store.proxy;

/** LicenseChecker query: the date of the licence data entry of key(), offsetDays() days on. */
public interface RangeItem {
    String key();

    int offsetDays();
}
