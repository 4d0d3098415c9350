package com.data.store.proxy;

/** Asked by LicenseDialogs; LicenseChecker has no branch for it (answers null). */
public record LicenseFlagRequest(String productCode, String licenseId) {
}
