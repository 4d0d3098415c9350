package com.q.L.L.login;

import com.intellij.ui.components.JBTextField;

import javax.swing.JButton;
import javax.swing.JEditorPane;

/** Shows the session's message on the credentials card; the field and button work while a code is awaited. */
class CredentialsStateListener implements SessionListener {
    private final LoginPanel panel;
    private final JEditorPane info;
    private final JBTextField field;
    private final JButton button;

    CredentialsStateListener(LoginPanel panel, JEditorPane info, JBTextField field, JButton button) {
        this.panel = panel;
        this.info = info;
        this.field = field;
        this.button = button;
    }

    @Override
    public void sessionChanged(AccountSession session) {
        String message = session.getMessage();
        info.setText(message != null ? message : "");
        boolean waiting = panel.loginTask != null;
        field.setEnabled(waiting);
        button.setEnabled(waiting);
    }
}
