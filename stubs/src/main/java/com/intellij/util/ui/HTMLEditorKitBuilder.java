// Stand-in for the host IDE's class of the same name: makes an HTMLEditorKit with a given style sheet.
package com.intellij.util.ui;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class HTMLEditorKitBuilder {
    private StyleSheet styleSheet;

    public HTMLEditorKitBuilder withStyleSheet(StyleSheet styleSheet) {
        this.styleSheet = styleSheet;
        return this;
    }

    public HTMLEditorKit build() {
        HTMLEditorKit kit = new HTMLEditorKit();
        if (styleSheet != null) {
            kit.setStyleSheet(styleSheet);
        }
        return kit;
    }
}
