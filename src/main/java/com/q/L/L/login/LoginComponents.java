/*
 * Static helpers for the login UI: a shared gray secondary foreground and a factory for buttons
 * wired to one listener.
 */
package com.q.L.L.login;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class LoginComponents {
    static final Color SECONDARY_FOREGROUND = Color.gray;

    private LoginComponents() {
    }

    static JButton createButton(String text, ActionListener listener, long key) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }
}
