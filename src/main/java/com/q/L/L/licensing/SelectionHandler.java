package com.q.L.L.licensing;

import com.data.store.proxy.Account;

import java.util.function.Consumer;

/** Selects in the list the account a detail panel points to. */
final class SelectionHandler implements Consumer<Account> {
    private final PluginManagerPanel panel;

    SelectionHandler(PluginManagerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void accept(Account account) {
        panel.pluginList.setSelectedValue(account, true);
    }
}
