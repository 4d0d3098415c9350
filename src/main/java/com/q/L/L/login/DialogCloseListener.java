/*
 * Window listener that sends the window's close button through the dialog's cancel action, so
 * closing the window behaves like cancelling.
 */
package com.q.L.L.login;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the window cancels the dialog. */
class DialogCloseListener extends WindowAdapter {
    private final DialogWrapper dialog;

    DialogCloseListener(DialogWrapper dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.doCancelAction();
    }
}
