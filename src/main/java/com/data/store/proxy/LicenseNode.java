package com.data.store.proxy;

/** LicenseChecker query: the licence id. */
public class LicenseNode {
}
