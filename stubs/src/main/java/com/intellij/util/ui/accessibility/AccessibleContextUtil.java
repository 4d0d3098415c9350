// Stand-in for the host IDE's class of the same name: accessible names.
package com.intellij.util.ui.accessibility;

public final class AccessibleContextUtil {
    private AccessibleContextUtil() {
    }

    public static String combineAccessibleStrings(String first, String separator, String second) {
        return first + separator + second;
    }
}
