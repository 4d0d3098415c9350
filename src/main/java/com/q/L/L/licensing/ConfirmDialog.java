/*
 * A dialog on the IDE's DialogWrapper that shows an icon to the left of a message and turns each
 * option string into a bottom button. Pressing button i closes the dialog with exit code i, so the
 * caller reads the chosen option's index from the exit code.
 */
package com.q.L.L.licensing;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A message with an icon and one button an option; the exit code is the index of the option chosen. */
final class ConfirmDialog extends DialogWrapper {
    private final String message;
    private final String[] options;
    private final Icon icon;

    ConfirmDialog(Component parent, String message, String title, String[] options, int defaultOption, Icon icon) {
        super(true);
        this.message = message;
        this.options = options;
        this.icon = icon;
        setTitle(title);
        // This must stay after the fields are set, because DialogWrapper's init builds the content
        // through createCenterPanel and createActions, which read message, options and icon.
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        // The gap of 10 pixels is horizontal and separates the icon from the text.
        JPanel panel = new JPanel(new BorderLayout(10, 0));
        panel.add(new JLabel(icon), BorderLayout.WEST);
        panel.add(new JLabel(message), BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected Action[] createActions() {
        Action[] actions = new Action[options.length];
        for (int i = 0; i < options.length; i++) {
            // Each action needs its own effectively final copy of i; options {"Yes", "No"} give
            // actions that close with 0 and 1.
            int exitCode = i;
            actions[i] = new AbstractAction(options[i]) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    close(exitCode);
                }
            };
        }
        return actions;
    }
}
