package com.data.store.proxy;

/** LicenseChecker query: the held licence text, unverified. */
public class NullFilter {
}
