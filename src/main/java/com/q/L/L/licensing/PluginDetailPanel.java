/*
 * Puts the account's display name at the top and, when a notice is given, the notice in the
 * centre. The model, listener and dispose hooks have empty bodies, and getFocusComponent returns
 * the name label.
 */
package com.q.L.L.licensing;

import com.data.store.proxy.Account;
import com.intellij.openapi.Disposable;
import com.q.L.L.login.AccountSession;

import java.awt.BorderLayout;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The licence details of one product or plug-in: its name and the notice for it. */
public final class PluginDetailPanel extends JPanel implements Disposable {
    private final JLabel name;

    PluginDetailPanel(Account plugin, DialogContext context, AccountSession session, long key, String notice) {
        super(new BorderLayout());
        name = new JLabel(context.getDisplayName(plugin));
        add(name, BorderLayout.NORTH);
        // With a null notice the centre stays empty and only the name shows.
        if (notice != null) {
            add(new JLabel(notice), BorderLayout.CENTER);
        }
    }

    void setListModel(long key, PluginListModel model) {
    }

    void addUpdateListener(long key, Consumer<Object> listener) {
    }

    void addSelectionListener(long key, SelectionHandler listener) {
    }

    /**
     * Focus goes to the name label, the one component the panel always has.
     */
    JComponent getFocusComponent(long key) {
        return name;
    }

    @Override
    public void dispose() {
    }
}
