// Stand-in for the host IDE's class of the same name: the theme's fonts.
package com.intellij.util.ui;

import java.awt.Font;

import javax.swing.UIManager;

public class JBFont extends Font {
    private JBFont(Font font) {
        super(font);
    }

    public static JBFont regular() {
        Font font = UIManager.getFont("Label.font");
        return new JBFont(font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 13));
    }

    public static JBFont h1() {
        return new JBFont(regular().deriveFont(Font.BOLD, 20f));
    }

    public JBFont biggerOn(float size) {
        // Adds size unscaled here, whereas the IDE's JBFont scales it first.
        return new JBFont(deriveFont(getSize2D() + size));
    }

    public JBFont asBold() {
        return new JBFont(deriveFont(Font.BOLD));
    }

    public static JBFont medium() {
        return new JBFont(regular().deriveFont(regular().getSize2D() - 1f));
    }
}
