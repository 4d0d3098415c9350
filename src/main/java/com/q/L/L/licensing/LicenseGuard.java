package com.q.L.L.licensing;

import com.data.store.proxy.Account;
import com.data.store.proxy.ProductInfo;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** The products the licence dialog deals with, and whether its first-start form is still due. */
public final class LicenseGuard {
    /** The list entry that stands for the paid plug-ins to fix. */
    public static final Account product = new Account(null, null);

    private static volatile boolean initialStartPending = true;

    private LicenseGuard() {
    }

    /** The first-start form has not been closed yet. */
    public static boolean isInitialStartPending() {
        return initialStartPending;
    }

    static void initialStartDone() {
        initialStartPending = false;
    }

    /** The running product itself. */
    public static boolean isDefaultProduct(Account account) {
        String current = ProductInfo.getInstance().getCurrent().getId();
        return current != null && Objects.equals(current, account.getProductCode());
    }

    /** The installed plug-ins that are paid products. */
    public static List<IdeaPluginDescriptor> getLicensedPlugins() {
        return Arrays.stream(PluginManagerCore.getPlugins()).filter(plugin -> plugin.getProductCode() != null).toList();
    }

    /** The account is the running product or an installed paid plug-in, so a trial of it may be started here. */
    public static boolean isProductAllowed(Account account, DialogContext context, long key) {
        return isDefaultProduct(account)
                || getLicensedPlugins().stream().anyMatch(plugin -> Objects.equals(plugin.getProductCode(), account.getProductCode()));
    }
}
