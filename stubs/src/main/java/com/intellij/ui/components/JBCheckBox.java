// Stand-in for the host IDE's class of the same name: a check box with an icon beside its text.
package com.intellij.ui.components;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class JBCheckBox extends JCheckBox {
    public JBCheckBox(String text) {
        super(text);
    }

    /** The icon beside the text; the stand-in keeps it as a client property (the box itself takes the icon slot). */
    public void setTextIcon(Icon icon) {
        putClientProperty("textIcon", icon);
    }
}
