// Stand-in for the host IDE's class of the same name: the stand-in host has no application icon.
package com.intellij.ui;

import com.intellij.ui.scale.ScaleContext;

import javax.swing.Icon;

public final class AppUIUtil {
    private AppUIUtil() {
    }

    public static Icon loadApplicationIcon(ScaleContext context, int size) {
        return null;
    }
}
