package com.q.L.L.licensing;

import com.data.store.proxy.Account;
import com.dialog.actions.ActionView;
import com.intellij.openapi.ui.DialogWrapper;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** The licence dialog in its list form: the accounts of its view. */
final class ListDialog extends DialogWrapper {
    private final ActionView view;
    private final DefaultListModel<String> accounts = new DefaultListModel<>();

    ListDialog(ActionView view, long key, DialogContext context) {
        super(true);
        this.view = view;
        setTitle(context.getName());
        view.subscribe(ActionView.ACCOUNTS, value -> SwingUtilities.invokeLater(() -> {
            accounts.clear();
            for (Object account : (List<?>) value) {
                accounts.addElement(context.getDisplayName((Account) account));
            }
        }), key);
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        return new JScrollPane(new JList<>(accounts));
    }

    @Override
    protected void dispose() {
        view.cancel();
    }
}
