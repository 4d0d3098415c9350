/*
 * A Swing list model filled once from the dialog context: the context's main account comes first,
 * then each account from getFiles in order, skipping any already present. addEntry appends later
 * entries and notifies listeners.
 */
package com.q.L.L.licensing;

import com.data.store.proxy.Account;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/** The product and its plug-ins as the licence dialog lists them. */
final class PluginListModel extends AbstractListModel<Account> {
    private final List<Account> entries = new ArrayList<>();

    PluginListModel(char keyChar, DialogContext context, short keyShort, int keyInt) {
        if (context.getFile() != null) {
            entries.add(context.getFile());
        }
        for (Account account : context.getFiles()) {
            // The check uses Account.equals, so the main account repeated in getFiles is listed
            // once; file A with files [A, B] gives [A, B].
            if (!entries.contains(account)) {
                entries.add(account);
            }
        }
    }

    void addEntry(long key, Account account) {
        entries.add(account);
        // The event covers only the new last index, so a JList updates just the added row.
        fireIntervalAdded(this, entries.size() - 1, entries.size() - 1);
    }

    Account getItem(char keyChar, int index, short keyShort, int keyInt) {
        return entries.get(index);
    }

    @Override
    public int getSize() {
        return entries.size();
    }

    @Override
    public Account getElementAt(int index) {
        return entries.get(index);
    }
}
