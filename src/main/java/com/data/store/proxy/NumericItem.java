package com.data.store.proxy;

/** LicenseChecker query: the days count field of the licence data (grace days). */
public class NumericItem {
}
