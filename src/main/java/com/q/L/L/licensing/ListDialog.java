package com.q.L.L.licensing;

import com.data.store.proxy.Account;
import com.dialog.actions.ActionView;
import com.dialog.actions.DialogKeys;
import com.dialog.actions.RuleItem;
import com.dialog.actions.StateEvent;
import com.intellij.openapi.ui.DialogWrapper;
import com.q.login.ui.cards.ComponentFactory;
import com.q.login.ui.cards.DialogCards;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The licence dialog in its list form: the signed-in user, the sign-in status, the view's actions and the gear menu,
 * over the accounts of its view beside the cards of the selected one; OK is enabled as the view's actions are.
 */
final class ListDialog extends DialogWrapper {
    // Keys that land the string lookups of the sign-in dialog and of the gear menu inside their tables.
    static final int LOGIN_KEY = 0xaae5;
    static final long GEAR_KEY = 0x9349L;
    private final ActionView view;
    private final JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private Action[] actions;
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
        label(ActionView.LABEL, key);
        label(ActionView.STATUS, key);
        button("login", () -> view.login((char) 0, (short) 0, LOGIN_KEY));
        button("refresh", () -> view.refresh(0L));
        button("openWebsite", () -> view.openWebsite((char) 0, (short) 0, 0));
        button("openAccountPage", () -> view.openAccountPage((char) 0, (short) 0, 0));
        Builder builder = new Builder();
        view.publish(DialogKeys.BUILDER, (char) 0, builder, (short) 0, 0);
        top.add(ComponentFactory.createGroupButton(GEAR_KEY, builder));
        init();
        // the dialog's own action (OK) while the product's licence allows it
        view.subscribe(ActionView.ACTIONS_ENABLED, enabled -> SwingUtilities.invokeLater(() ->
                actions[0].setEnabled((Boolean) enabled)), key);
    }

    @Override
    protected Action[] createActions() {
        actions = super.createActions();
        return actions;
    }

    /** A label showing the value of the view's state under the item. */
    private void label(RuleItem<StateEvent<Object>> item, long key) {
        JLabel label = new JLabel();
        top.add(label);
        view.subscribe(item, state -> SwingUtilities.invokeLater(() -> {
            Object value = ((StateEvent<?>) state).getValue();
            label.setText(value instanceof AuthUserInfo user ? user.getName() : value == null ? "" : value.toString());
        }), key);
    }

    /** A button named by the view's member that it calls. */
    private void button(String member, Runnable action) {
        JButton button = new JButton(member);
        button.addActionListener(event -> action.run());
        top.add(button);
    }

    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(top, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.WEST);
        panel.add(DialogCards.create(AppSettings.DIALOG, view, view::cancel), BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected void dispose() {
        view.cancel();
    }
}
