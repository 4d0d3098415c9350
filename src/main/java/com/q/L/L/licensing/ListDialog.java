package com.q.L.L.licensing;

import com.data.store.proxy.Account;
import com.dialog.actions.ActionView;
import com.intellij.openapi.ui.DialogWrapper;
import com.q.login.ui.cards.DialogCards;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** The licence dialog in its list form: the accounts of its view, beside the cards of the selected one. */
final class ListDialog extends DialogWrapper {
    private final ActionView view;
    private final DefaultListModel<Account> accounts = new DefaultListModel<>();
    private final JList<Account> list = new JList<>(accounts);

    ListDialog(ActionView view, long key, DialogContext context) {
        super(true);
        this.view = view;
        setTitle(context.getName());
        DefaultListCellRenderer names = new DefaultListCellRenderer();
        list.setCellRenderer((cells, account, index, selected, focused) -> names.getListCellRendererComponent(cells,
                 context.getDisplayName(account), index, selected, focused));
        list.addListSelectionListener(event -> {
            if (!event.getValueIsAdjusting() && list.getSelectedValue() != null) {
                view.publish(ActionView.SELECTED_ACCOUNT, (char) 0, list.getSelectedValue(), (short) 0, 0);
            }
        });
        view.subscribe(ActionView.ACCOUNTS, value -> SwingUtilities.invokeLater(() -> {
            accounts.clear();
            for (Object account : (List<?>) value) {
                accounts.addElement((Account) account);
            }
        }), key);
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(list), BorderLayout.WEST);
        panel.add(DialogCards.create(AppSettings.DIALOG, view, view::cancel), BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected void dispose() {
        view.cancel();
    }
}
