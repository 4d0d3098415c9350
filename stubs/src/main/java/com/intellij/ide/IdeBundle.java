// Stand-in for the host IDE's class of the same name: no bundle here, the key itself is the pattern.
package com.intellij.ide;

import java.text.MessageFormat;

public final class IdeBundle {
    private IdeBundle() {
    }

    public static String message(String key, Object... params) {
        return MessageFormat.format(key, params);
    }
}
