package com.data.store.proxy;

/** LicenseChecker query: a boolean field of the licence data. */
public class CountdownItem {
}
