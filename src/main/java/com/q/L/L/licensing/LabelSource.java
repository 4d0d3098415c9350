/*
 * Declares the strings for one licence row; render works from the account alone, while the other
 * methods take the licence info, a long key and, for buildSummary, the account too.
 */
package com.q.L.L.licensing;

import com.data.core.license.LicenseInfo;
import com.data.store.proxy.Account;

/** The texts of one licence row of the licence dialog. */
public interface LabelSource {
    String render(Account account);

    String formatValue(LicenseInfo licenseInfo, long key);

    String buildLabel(LicenseInfo licenseInfo, long key);

    String formatDateRange(long key, LicenseInfo licenseInfo);

    String getTitle(LicenseInfo licenseInfo);

    String buildTooltip(long key, LicenseInfo licenseInfo);

    String buildSummary(long key, LicenseInfo licenseInfo, Account account);
}
