/*
 * A bottom bar with a status label in the centre and a button for one Action on the right. Because
 * the button is built from the Action, setActionEnabled toggles the button too.
 */
package com.q.L.L.licensing;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The licence dialog's bottom bar: a status text and its action. */
public final class StatusPanel extends JPanel {
    private final JLabel text = new JLabel();
    private final Action action;

    public StatusPanel(Action action) {
        super(new BorderLayout());
        this.action = action;
        add(text, BorderLayout.CENTER);
        add(new JButton(action), BorderLayout.EAST);
    }

    void setActionEnabled(char keyChar, short keyShort, boolean enabled, int keyInt) {
        action.setEnabled(enabled);
    }

    void setStatusText(String status) {
        text.setText(status);
    }
}
