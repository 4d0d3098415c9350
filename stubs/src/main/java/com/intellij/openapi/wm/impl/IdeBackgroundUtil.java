// Stand-in for the host IDE's class of the same name: the key that keeps a component free of the IDE background image.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.util.Key;

public final class IdeBackgroundUtil {
    public static final Key<Boolean> NO_BACKGROUND = Key.create("NO_BACKGROUND");

    private IdeBackgroundUtil() {
    }
}
