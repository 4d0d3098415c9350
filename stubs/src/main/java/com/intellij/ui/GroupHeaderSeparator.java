// Stand-in for the host IDE's class of the same name: a list group's caption over a line.
package com.intellij.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;

public class GroupHeaderSeparator extends JLabel {
    private boolean hideLine;

    public GroupHeaderSeparator(Insets insets) {
        setBorder(javax.swing.BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
    }

    public void setCaption(String caption) {
        setText(caption);
    }

    public void setHideLine(boolean hideLine) {
        this.hideLine = hideLine;
    }

    public void setCaptionCentered(boolean centered) {
        setHorizontalAlignment(centered ? CENTER : LEADING);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!hideLine) {
            g.setColor(Color.lightGray);
            g.drawLine(0, 0, getWidth(), 0);
        }
    }
}
