// Stand-in for the host IDE's class of the same name: a text in a rounded box, drawn as an icon.
package com.intellij.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;

public class TextIcon implements Icon {
    private final String text;
    private final Color foreground;
    private final Color background;
    private Font font = new JLabel().getFont();
    private int round;
    private Insets insets;

    public TextIcon(String text, Color foreground, Color background, int margin) {
        this.text = text;
        this.foreground = foreground;
        this.background = background;
        this.insets = new Insets(margin, margin, margin, margin);
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    private FontMetrics metrics() {
        return new JLabel().getFontMetrics(font);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(background);
        g.fillRoundRect(x, y, getIconWidth(), getIconHeight(), round, round);
        g.setColor(foreground);
        g.setFont(font);
        g.drawString(text, x + insets.left, y + insets.top + metrics().getAscent());
    }

    @Override
    public int getIconWidth() {
        return metrics().stringWidth(text) + insets.left + insets.right;
    }

    @Override
    public int getIconHeight() {
        return metrics().getHeight() + insets.top + insets.bottom;
    }
}
