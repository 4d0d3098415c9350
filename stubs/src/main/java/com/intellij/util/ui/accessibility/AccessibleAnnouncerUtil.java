// Stand-in for the host IDE's class of the same name: no screen reader here.
package com.intellij.util.ui.accessibility;

import javax.accessibility.Accessible;

public final class AccessibleAnnouncerUtil {
    private AccessibleAnnouncerUtil() {
    }

    public static boolean isAnnouncingAvailable() {
        return false;
    }

    public static void announce(Accessible accessible, String message, boolean interrupt) {
    }
}
