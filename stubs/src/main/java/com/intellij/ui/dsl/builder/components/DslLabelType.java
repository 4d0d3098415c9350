// Stand-in for the host IDE's class of the same name: kinds of DslLabel.
package com.intellij.ui.dsl.builder.components;

public enum DslLabelType {
    LABEL, COMMENT
}
