// Stand-in for the host IDE's class of the same name: icons painted over each other.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class LayeredIcon implements Icon {
    private final Icon[] layers;
    private final int[] shifts;

    public LayeredIcon(int layerCount) {
        layers = new Icon[layerCount];
        shifts = new int[layerCount];
    }

    /** The layer's icon, painted shifted right and down by the given offset. */
    public void setIcon(Icon icon, int layer, int shift) {
        layers[layer] = icon;
        shifts[layer] = shift;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] != null) {
                layers[i].paintIcon(c, g, x + shifts[i], y + shifts[i]);
            }
        }
    }

    @Override
    public int getIconWidth() {
        return layers[0] == null ? 0 : layers[0].getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return layers[0] == null ? 0 : layers[0].getIconHeight();
    }
}
