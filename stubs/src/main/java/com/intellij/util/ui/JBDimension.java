// Stand-in for the host IDE's class of the same name: a Dimension (unscaled here).
package com.intellij.util.ui;

import java.awt.Dimension;

public class JBDimension extends Dimension {
    public JBDimension(int width, int height) {
        super(width, height);
    }
}
