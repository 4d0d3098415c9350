package com.data.store.proxy;

import com.data.core.license.LicenseInfo;

/** The licence status of one account as the licensing dialog shows it. */
public final class AccountStatus {
    private final boolean ready;
    private final LicenseInfo licenseInfo;

    public AccountStatus(Account account, boolean ready, boolean checked, LicenseInfo licenseInfo) {
        this.ready = ready;
        this.licenseInfo = licenseInfo;
    }

    public boolean isReady() {
        return ready;
    }

    public LicenseInfo getLicenseInfo() {
        return licenseInfo;
    }
}
