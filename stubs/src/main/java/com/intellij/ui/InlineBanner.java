// Stand-in for the host IDE's class of the same name: a message with action links and a close button.
package com.intellij.ui;

import com.intellij.ui.components.ActionLink;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InlineBanner extends JPanel {
    private final EditorNotificationPanel.Status status;
    private final JButton closeButton = new JButton("x");
    private Runnable closeAction;

    public InlineBanner(String message, EditorNotificationPanel.Status status) {
        super(new FlowLayout(FlowLayout.LEADING));
        this.status = status;
        add(new JLabel(message));
        closeButton.addActionListener(event -> {
            if (closeAction != null) {
                closeAction.run();
            }
        });
        add(closeButton);
    }

    public EditorNotificationPanel.Status getStatus() {
        return status;
    }

    public InlineBanner addAction(String name, Runnable action) {
        add(new ActionLink(name, event -> action.run()), getComponentCount() - 1);
        return this;
    }

    public InlineBanner setCloseAction(Runnable action) {
        closeAction = action;
        return this;
    }

    public InlineBanner showCloseButton(boolean visible) {
        closeButton.setVisible(visible);
        return this;
    }
}
