/*
 * Session listener that empties the code field each time the panel's current login task changes.
 */
package com.q.L.L.login;

import com.intellij.ui.components.JBTextField;

/** Empties the code field when a new code is awaited. */
class LoginFieldStateListener implements SessionListener {
    private final LoginPanel panel;
    private final JBTextField field;
    /**
     * The task the field was last emptied for; it starts null, so nothing is cleared until a task
     * appears.
     */
    private BackgroundTask shownFor;

    LoginFieldStateListener(LoginPanel panel, JBTextField field) {
        this.panel = panel;
        this.field = field;
    }

    @Override
    public void sessionChanged(AccountSession session) {
        // Compared by identity, so a task ending (becoming null) also empties the field.
        if (panel.loginTask != shownFor) {
            shownFor = panel.loginTask;
            field.setText("");
        }
    }
}
