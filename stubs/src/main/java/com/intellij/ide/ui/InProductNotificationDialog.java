// Stand-in for the host IDE's class of the same name: the stand-in host has no in-product notifications.
package com.intellij.ide.ui;

import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class InProductNotificationDialog extends DialogWrapper {
    private final int id;

    public InProductNotificationDialog(Object project, int id, long time) {
        super(true);
        this.id = id;
        init();
    }

    public static boolean enabled() {
        return false;
    }

    @Override
    protected JComponent createCenterPanel() {
        return new JLabel(String.valueOf(id));
    }

    public void handleAction() {
    }
}
