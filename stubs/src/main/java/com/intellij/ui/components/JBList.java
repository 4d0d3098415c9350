// Stand-in for the host IDE's class of the same name: a JList.
package com.intellij.ui.components;

import javax.swing.JList;
import javax.swing.ListModel;

public class JBList<E> extends JList<E> {
    public JBList(ListModel<E> model) {
        super(model);
    }

    /** Rows wider than the list are not expanded in the stand-in host. */
    public void setExpandableItemsEnabled(boolean enabled) {
    }
}
