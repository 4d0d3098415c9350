/*
 * Key listener that submits the code field's content through the panel when Enter is pressed,
 * taking the same path as the button.
 */
package com.q.L.L.login;

import com.intellij.ui.components.JBTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Enter in the code field signs in, like the button. */
class LoginFieldKeyListener extends KeyAdapter {
    private final LoginPanel panel;
    private final JBTextField field;

    LoginFieldKeyListener(LoginPanel panel, JBTextField field) {
        this.panel = panel;
        this.field = field;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // Reacts on key press, not release, and ignores every other key.
            panel.submitLogin(0x11fa0d5654d7L ^ 0x5a51713b3380L, field);
        }
    }
}
