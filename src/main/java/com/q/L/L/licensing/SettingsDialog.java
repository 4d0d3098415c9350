package com.q.L.L.licensing;

import com.dialog.actions.DialogPanel;
import com.dialog.actions.PacketListener;
import com.intellij.openapi.ui.DialogWrapper;
import com.q.login.ui.cards.DialogCards;

import javax.swing.JComponent;

/** The licence dialog in its first-start form: the cards of the account's panel; closing it ends the first start. */
final class SettingsDialog extends DialogWrapper {
    private final DialogPanel panel;

    SettingsDialog(DialogPanel panel, DialogContext context) {
        super(true);
        this.panel = panel;
        // as the list form's model does for the selected account's panel
        if (panel instanceof PacketListener listener) {
            listener.refreshLicenseState(0L);
        }
        setTitle(context.getName());
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        return DialogCards.create(AppSettings.DIALOG, panel, () -> { });
    }

    @Override
    protected void dispose() {
        LicenseGuard.initialStartDone();
    }
}
