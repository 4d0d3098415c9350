// Stand-in for the host IDE's class of the same name: a modal dialog with a center panel and OK/Cancel buttons, sized
// to its content when it is built.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;

/**
 * Unlike the IDE's class, this stub ignores canBeParent and binds no Escape key to cancel.
 */
public abstract class DialogWrapper {
    public static final int OK_EXIT_CODE = 0;
    public static final int CANCEL_EXIT_CODE = 1;

    private final JDialog dialog = new JDialog((Window) null, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
    private final JPanel contentPanel = new JPanel(new BorderLayout());
    private int exitCode = CANCEL_EXIT_CODE;

    protected DialogWrapper(boolean canBeParent) {
        // With no window listener added, the title-bar close button does nothing here, whereas the
        // IDE treats it as cancel.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.setContentPane(contentPanel);
    }

    protected void init() {
        JComponent center = createCenterPanel();
        if (center != null) {
            contentPanel.add(center, BorderLayout.CENTER);
        }
        Action[] actions = createActions();
        if (actions.length > 0) {
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            for (Action action : actions) {
                buttons.add(new JButton(action));
            }
            contentPanel.add(buttons, BorderLayout.SOUTH);
        }
        // sized to its content when built; a size the caller sets later stands
        dialog.pack();
    }

    protected abstract JComponent createCenterPanel();

    protected Action[] createActions() {
        return new Action[]{
            new javax.swing.AbstractAction("OK") {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    doOKAction();
                }
            },
            new javax.swing.AbstractAction("Cancel") {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    doCancelAction();
                }
            }};
    }

    public void show() {
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    public void setSize(int width, int height) {
        dialog.setSize(width, height);
    }

    public void pack() {
        dialog.pack();
    }

    public java.awt.Dimension getSize() {
        return dialog.getSize();
    }

    public void setModal(boolean modal) {
        dialog.setModal(modal);
    }

    public JPanel getContentPanel() {
        return contentPanel;
    }

    public JRootPane getRootPane() {
        return dialog.getRootPane();
    }

    public void setResizable(boolean resizable) {
        dialog.setResizable(resizable);
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public Window getWindow() {
        return dialog;
    }

    public int getExitCode() {
        return exitCode;
    }

    public void close(int exitCode) {
        this.exitCode = exitCode;
        dialog.dispose();
        dispose();
    }

    protected void dispose() {
    }

    protected void doOKAction() {
        close(OK_EXIT_CODE);
    }

    public void doCancelAction() {
        close(CANCEL_EXIT_CODE);
    }
}
