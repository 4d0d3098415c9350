// Stand-in for the host IDE's class of the same name: a named list of actions.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Drops the description and ignores the popup flag, which in the IDE shape the group's display.
 */
public class DefaultActionGroup extends AnAction {
    private final List<AnAction> children = new ArrayList<>();
    private final Presentation presentation = new Presentation();
    private final Icon icon;
    private boolean popup;

    public DefaultActionGroup(String name, String description, Icon icon) {
        super(name);
        this.icon = icon;
    }

    public void setPopup(boolean popup) {
        this.popup = popup;
    }

    public Presentation getTemplatePresentation() {
        return presentation;
    }

    public Icon getIcon() {
        return icon;
    }

    public void add(AnAction action) {
        children.add(action);
    }

    public List<AnAction> getChildren() {
        return children;
    }

    @Override
    public void actionPerformed() {
    }
}
