package com.data.store.proxy;

/** An expiry or grace notice LicenseChecker answers to a RuleSpec. */
public interface Notice {
}
