package com.q.L.L.licensing;

import com.dialog.actions.DialogPanel;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** The licence dialog in its first-start form; closing it ends the first start. */
final class SettingsDialog extends DialogWrapper {
    private final DialogContext context;

    SettingsDialog(DialogPanel panel, DialogContext context) {
        super(true);
        this.context = context;
        setTitle(context.getName());
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        return new JLabel(context.getFile() == null ? context.getName() : context.getDisplayName(context.getFile()));
    }

    @Override
    protected void dispose() {
        LicenseGuard.initialStartDone();
    }
}
