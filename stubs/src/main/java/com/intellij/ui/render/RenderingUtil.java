// Stand-in for the host IDE's class of the same name: the key of a list's selection background.
package com.intellij.ui.render;

import com.intellij.openapi.util.Key;

import java.awt.Color;
import java.util.function.Supplier;

public final class RenderingUtil {
    public static final Key<Supplier<Color>> CUSTOM_SELECTION_BACKGROUND = Key.create("CUSTOM_SELECTION_BACKGROUND");

    private RenderingUtil() {
    }
}
