// Stand-in for the host IDE's class of the same name: the dark look's radio button UI (not installed here).
package com.intellij.ide.ui.laf.darcula.ui;

import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicRadioButtonUI;

public class DarculaRadioButtonUI extends BasicRadioButtonUI {
    public Rectangle getTextRect(AbstractButton button) {
        return new Rectangle();
    }
}
