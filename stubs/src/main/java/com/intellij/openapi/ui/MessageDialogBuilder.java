// Stand-in for the host IDE's class of the same name: a message dialog with named buttons.
package com.intellij.openapi.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class MessageDialogBuilder {
    private MessageDialogBuilder() {
    }

    public static final class Message {
        private final String title;
        private final String message;
        private String[] buttons = {"OK"};
        private String defaultButton;

        public Message(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public Message buttons(String... buttons) {
            this.buttons = buttons;
            return this;
        }

        public Message defaultButton(String defaultButton) {
            this.defaultButton = defaultButton;
            return this;
        }

        /** The text of the button chosen, null when the dialog is closed. */
        public String show(Object project, Component parent) {
            int chosen = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, buttons, defaultButton);
            return chosen < 0 ? null : buttons[chosen];
        }
    }
}
