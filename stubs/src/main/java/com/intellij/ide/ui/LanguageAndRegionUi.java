// Stand-in for the host IDE's class of the same name: no language settings here.
package com.intellij.ide.ui;

import javax.swing.JComponent;

public final class LanguageAndRegionUi {
    private LanguageAndRegionUi() {
    }

    public static void showLanguageAndRegionDialog(JComponent parent) {
    }
}
