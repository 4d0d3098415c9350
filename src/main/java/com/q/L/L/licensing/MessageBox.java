package com.q.L.L.licensing;

import com.data.store.proxy.Account;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** The notice shown before the list dialog when a paid product has no usable licence. */
final class MessageBox extends DialogWrapper {
    private final String name;

    MessageBox(long key, String name) {
        super(true);
        this.name = name;
        setTitle(name);
        init();
    }

    /** The account is a paid product. */
    static boolean matches(long key, Account account) {
        return account != null && account.getProductCode() != null;
    }

    @Override
    protected JComponent createCenterPanel() {
        return new JLabel(name);
    }
}
