// Stand-in for the host IDE's class of the same name: a button drawn as a link.
package com.intellij.ui.components;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ActionLink extends JButton {
    public ActionLink(String text, ActionListener listener) {
        super(text);
        setBorderPainted(false);
        setContentAreaFilled(false);
        addActionListener(listener);
    }

    public void setExternalLinkIcon() {
        setIcon(com.intellij.icons.AllIcons.Ide.External_link_arrow);
        setHorizontalTextPosition(LEADING);
    }
}
