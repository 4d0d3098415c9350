package com.q.L.L.licensing;

/** The kind of licence a product runs under. */
public enum LicenseType {
    LICENSE,
    FREE_USAGE,
    TRIAL
}
