// Stand-in for the host IDE's class of the same name: the operating system.
package com.intellij.openapi.util;

public final class SystemInfo {
    public static final boolean isWindows = System.getProperty("os.name", "").startsWith("Windows");

    private SystemInfo() {
    }
}
