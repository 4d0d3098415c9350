package com.data.store.proxy;

import com.data.core.license.LicenseInfo;

/** The outcome of a licence check: whether it passed, the licence and its label. */
public final class CheckStatus {
    static final CheckStatus NONE = new CheckStatus(false, null, null);

    private final boolean success;
    private final LicenseInfo code;
    private final String label;

    public CheckStatus(boolean success, LicenseInfo code, String label) {
        this.success = success;
        this.code = code;
        this.label = label;
    }

    public boolean isSuccess() {
        return success;
    }

    public LicenseInfo getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
