// Stand-in for the host IDE's class of the same name: a button that runs its action, or pops up a group's actions.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.util.Key;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Ignores the presentation and place, so HIDE_DROPDOWN_ICON and presentation updates have no
 * effect here, unlike the IDE's button.
 */
public class ActionButton extends JButton {
    public static final Key<Boolean> HIDE_DROPDOWN_ICON = Key.create("HIDE_DROPDOWN_ICON");

    public ActionButton(AnAction action, Presentation presentation, String place, Dimension minimumSize) {
        setMinimumSize(minimumSize);
        setToolTipText(action.getTemplateText());
        if (!(action instanceof DefaultActionGroup group)) {
            addActionListener(event -> action.actionPerformed());
            return;
        }
        setIcon(group.getIcon());
        addActionListener(event -> {
            JPopupMenu menu = new JPopupMenu();
            for (AnAction child : group.getChildren()) {
                if (child != null) {
                    menu.add(new JMenuItem(child.getTemplateText())).addActionListener(e -> child.actionPerformed());
                }
            }
            menu.show(this, 0, getHeight());
        });
    }
}
