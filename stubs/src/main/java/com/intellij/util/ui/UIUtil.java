// Stand-in for the host IDE's class of the same name: the stand-in host uses the light look.
package com.intellij.util.ui;

public final class UIUtil {
    private UIUtil() {
    }

    public static boolean isUnderDarcula() {
        return false;
    }

    public static java.awt.Color getListBackground() {
        return javax.swing.UIManager.getColor("List.background");
    }

    public static java.awt.Color getListBackground(boolean selected, boolean focused) {
        return javax.swing.UIManager.getColor(selected ? "List.selectionBackground" : "List.background");
    }

    public static java.awt.Color getListForeground(boolean selected, boolean focused) {
        return javax.swing.UIManager.getColor(selected ? "List.selectionForeground" : "List.foreground");
    }

    /** A style element setting the font, the text colour and the link colour. */
    public static String getCssFontDeclaration(java.awt.Font font, java.awt.Color foreground, java.awt.Color linkColor, String listImage) {
        String color = foreground == null ? "" : String.format(" color: #%06x;", foreground.getRGB() & 0xffffff);
        String link = linkColor == null ? "" : String.format(" a {color: #%06x;}", linkColor.getRGB() & 0xffffff);
        return "<style>body, div, p {font-family: '" + font.getFamily() + "'; font-size: " + font.getSize() + "pt;" + color + "}" + link + "</style>";
    }
}
