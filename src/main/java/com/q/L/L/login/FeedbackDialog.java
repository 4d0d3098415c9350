/*
 * Hosts a LoginPanel as the body of an IntelliJ dialog with no buttons of its own, and disposes
 * the panel with the dialog.
 */
package com.q.L.L.login;

import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.Action;
import javax.swing.JComponent;

/** The login dialog: a {@link LoginPanel} that closes the dialog when it is done. */
class FeedbackDialog extends DialogWrapper {
    final LoginPanel panel;

    FeedbackDialog(AccountSession session, long key, DialogContext context, String title) {
        super(true);
        // The panel's callback closes the dialog with the OK exit code; init must come after panel
        // is set, because it builds the center panel.
        panel = new LoginPanel(key ^ 0x6c29f141a6e1L, session, () -> close(OK_EXIT_CODE), context, title);
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        return panel;
    }

    @Override
    protected Action[] createActions() {
        return new Action[0];
    }

    @Override
    protected void dispose() {
        panel.dispose();
    }
}
