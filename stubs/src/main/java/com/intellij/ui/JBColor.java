// Stand-in for the host IDE's class of the same name: a Color with the theme's named colours.
package com.intellij.ui;

import java.awt.Color;

import javax.swing.UIManager;

public final class JBColor extends Color {
    public static final Color gray = Color.gray;

    public static Color background() {
        Color color = UIManager.getColor("Panel.background");
        return color != null ? color : Color.white;
    }

    public static final JBColor PINK = new JBColor(Color.pink, Color.pink);

    /** The stand-in host uses the light look: the regular colour. */
    public JBColor(Color regular, Color dark) {
        super(regular.getRGB(), true);
    }

    /** The theme's colour of that name, else the default. */
    public static JBColor namedColor(String name, Color defaultColor) {
        Color color = UIManager.getColor(name);
        Color chosen = color != null ? color : defaultColor;
        return new JBColor(chosen, chosen);
    }

    public static Color border() {
        return Color.lightGray;
    }
}
