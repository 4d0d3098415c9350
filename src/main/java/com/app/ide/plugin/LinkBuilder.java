package com.app.ide.plugin;

import com.app.ide.plugin.proxy.FailureInfo;
import com.data.core.license.LicenseInfo;
import com.data.store.proxy.Account;

import java.util.List;

/** The licence dialogs of a product and their texts, and its buy and store links. */
public interface LinkBuilder {
    void showErrorMessage(Account account);

    void showFailure(Account account, FailureInfo info);

    List<String> collectDetails(Account account, LicenseInfo info);

    LicenseAction promptPaidLicense(Account account, boolean isEviction, boolean isExtension);

    boolean confirmPurchase(Account account, boolean isEviction, boolean isExtension);

    void showDialogAndBrowse(Account account, boolean isEviction, boolean isExtension);

    String getStatusText(Account account, boolean isEviction);

    String getPurchaseUrl(Account account, boolean isEviction);

    Host getHost();

    String getDialogTitle(Account account);

    String getBodyText(Account account);

    String getFooterText(Account account);

    String formatMessage(Account account, String message);

    String buildUrl(String baseUrl);

    /** The vendor's buy and store pages, for the product or for any product. */
    interface Host {
        String getProductBuyUrl(String productCode);

        String getBuyUrl();

        String getProductStoreUrl(String productCode);

        String getStoreUrl();
    }
}
