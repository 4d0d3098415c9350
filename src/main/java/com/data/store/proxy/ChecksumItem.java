package com.data.store.proxy;

/** LicenseChecker query: the boolean flag field of the licence data. */
public class ChecksumItem {
}
