package com.data.store.proxy;

/** LicenseChecker query: whether a field of the licence data has the marked prefix. */
public class ExpiryItem {
}
