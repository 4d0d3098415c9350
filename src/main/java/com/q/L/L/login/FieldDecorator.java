/*
 * Centers a text field's input and sizes it to twenty columns; a static helper with no instances.
 */
package com.q.L.L.login;

import com.intellij.ui.components.JBTextField;

import javax.swing.SwingConstants;

final class FieldDecorator {
    private FieldDecorator() {
    }

    static void decorate(JBTextField field) {
        field.setHorizontalAlignment(SwingConstants.CENTER);
        field.setColumns(20);
    }
}
