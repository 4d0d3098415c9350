package com.data.store.proxy;

/** LicenseChecker query: a field of the licence data. */
public class EmptyFilter {
}
