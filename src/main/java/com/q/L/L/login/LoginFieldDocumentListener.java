/*
 * Document listener on the code field that clears the field's error mark on any edit.
 */
package com.q.L.L.login;

import com.intellij.ui.components.JBTextField;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Typing in the code field clears its error mark. */
class LoginFieldDocumentListener implements DocumentListener {
    private final JBTextField field;

    LoginFieldDocumentListener(LoginPanel panel, JBTextField field) {
        this.field = field;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // A null error clears the mark; removals and attribute changes delegate here, so every
        // kind of edit clears it the same way.
        LoginPanel.setComponentError(field, null, 0x11fa0d5654d7L ^ 0x5a51713b3380L ^ 0x604d5665f001L);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        insertUpdate(e);
    }
}
