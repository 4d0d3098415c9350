package com.data.store.proxy;

/** LicenseChecker query: TRUE when the licence verifies. */
public class ExpiringItem {
}
