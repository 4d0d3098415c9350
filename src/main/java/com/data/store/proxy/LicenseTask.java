package com.data.store.proxy;

import com.data.core.license.LicenseInfo;

/** A way to license an account (trial, key, purchase, sign-in); its licence once it has one. */
public interface LicenseTask<T extends LicenseInfo> {
    void cancel();

    String getTitle();

    T getLicense();
}
