// Stand-in for the host IDE's class of the same name: Insets (unscaled here).
package com.intellij.util.ui;

import java.awt.Insets;

public class JBInsets extends Insets {
    public JBInsets(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }

    public static JBInsets emptyInsets() {
        return new JBInsets(0, 0, 0, 0);
    }

    /** Insets of the supplier's values (taken once here). */
    public static JBInsets create(java.util.function.Supplier<Insets> supplier, Insets defaults) {
        Insets insets = supplier.get() != null ? supplier.get() : defaults;
        return new JBInsets(insets.top, insets.left, insets.bottom, insets.right);
    }
}
