// Stand-in for the host IDE's class of the same name: the dark theme's colours.
package com.intellij.ui;

import java.awt.Color;

public final class DarculaColors {
    public static final Color RED = new Color(0xff6b68);
    public static final Color BLUE = new Color(0x589df6);

    private DarculaColors() {
    }
}
