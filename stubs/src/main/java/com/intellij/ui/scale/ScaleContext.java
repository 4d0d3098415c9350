// Stand-in for the host IDE's class of the same name: the scale of the screen (here always 1).
package com.intellij.ui.scale;

public final class ScaleContext {
    private ScaleContext() {
    }

    public static ScaleContext create() {
        return new ScaleContext();
    }
}
