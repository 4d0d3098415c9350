package com.plugin.ide.core.tasks;

import com.data.core.license.LicenseInfo;

/** A licence a licence server gave. */
public interface PurchaseResult extends LicenseInfo {
}
