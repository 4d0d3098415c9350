package com.data.store.proxy;

import com.app.ide.plugin.LinkBuilder;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.q.L.L.licensing.AuthUserInfo;
import com.q.L.L.licensing.DialogContext;
import com.q.L.L.licensing.LicenseDialogs;
import com.q.L.L.licensing.LicenseGuard;
import com.q.L.L.licensing.LicenseType;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The plug-in's start (the application listener its descriptor names): the licensing settings of the running
 * application, each installed paid plug-in's licence tasks over a LicenseClient, and the licence store that is the
 * dialog context the host hands to the Handler. The vendor's pages are under the setting vendor.site.url.
 */
public final class PluginLicensing implements Application2, AppLifecycleListener, Application2.Urls,
        Application2.Registration, Application2.Portal, Application2.BuildInfo, LinkBuilder.Host {
    private static volatile DialogContext context;
    private final LinkBuilder dialogs = new LicenseDialogs(this);
    private final String site = System.getProperty("vendor.site.url", "");
    private String productCode;

    /** The dialog context of the started plug-in, null before the start. */
    public static DialogContext context() {
        return context;
    }

    @Override
    public void appStarted() {
        String server = System.getProperty("license.server.url");
        AuthUserInfo user = new AuthUserInfo(null, null, System.getProperty("user.name"));
        List<CheckResult> results = new ArrayList<>();
        Account product = null;
        for (IdeaPluginDescriptor plugin : LicenseGuard.getLicensedPlugins()) {
            Account account = new Account(plugin.getProductCode(), plugin.getName());
            LicenseClient client = new LicenseClient(this, account.getProductCode(), getBaseline(), new Date(), new Date());
            results.add(new CheckResult(account, List.of(new SnapshotCache(client, "Account licences"),
                    new RemoteItem(client, "Activation code", user), new TicketClient(client, "Licence server", user, server),
                    new ArchiveItem("Early access")), CheckStatus.NONE));
            product = product == null ? account : product;
        }
        productCode = product == null ? null : product.getProductCode();
        CacheGuard guard = new CacheGuard(Path.of(System.getProperty("java.io.tmpdir"), "licences.cache"), results);
        context = new FileNotificationStore(guard, product, LicenseType.LICENSE, new Phase(""), product == null ? "" : product.getName());
        Application2.CURRENT.set(this);
    }

    @Override
    public UserAccount getAccount() {
        AccountStatus status = context.getFileStatus(context.getFile());
        return new UserAccount(status == null ? null : status.getLicenseInfo(), new ProductInfo(productCode));
    }

    @Override
    public Urls getUrls() {
        return this;
    }

    @Override
    public BuildInfo getBuildInfo() {
        return this;
    }

    @Override
    public LinkBuilder getDialogs() {
        return dialogs;
    }

    @Override
    public int getBaseline() {
        return ApplicationInfoImpl.getShadowInstance().getMajorReleaseBuildDate().get(java.util.Calendar.YEAR);
    }

    @Override
    public String getTrialUrl(Account account, boolean eviction) {
        return site + "/trial?product=" + account.getProductCode();
    }

    @Override
    public Registration getRegistration() {
        return this;
    }

    @Override
    public Portal getPortal() {
        return this;
    }

    @Override
    public String buildUrl(String accountName, String version, long key, String offerCode) {
        return site + "/register?product=" + accountName + "&version=" + version + (offerCode == null ? "" : "&offer=" + offerCode);
    }

    @Override
    public String getUrl(long key) {
        return site + "/account";
    }

    @Override
    public String getProductBuyUrl(String productCode) {
        return site + "/buy?product=" + productCode;
    }

    @Override
    public String getBuyUrl() {
        return site + "/buy";
    }

    @Override
    public String getProductStoreUrl(String productCode) {
        return site + "/store?product=" + productCode;
    }

    @Override
    public String getStoreUrl() {
        return site + "/store";
    }
}
