// Stand-in for the host IDE's class of the same name: a read-only HTML label.
package com.intellij.ui.dsl.builder.components;

import javax.swing.JEditorPane;

public class DslLabel extends JEditorPane {
    public DslLabel(DslLabelType type) {
        setContentType("text/html");
        setEditable(false);
        setOpaque(false);
    }
}
