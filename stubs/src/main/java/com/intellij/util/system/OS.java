// Stand-in for the host IDE's class of the same name: the operating system this JVM runs on.
package com.intellij.util.system;

import java.util.Locale;

public enum OS {
    Windows, macOS, Linux, Other;

    public static final OS CURRENT = of(System.getProperty("os.name").toLowerCase(Locale.ROOT));

    private static OS of(String name) {
        if (name.startsWith("windows")) return Windows;
        if (name.startsWith("mac")) return macOS;
        if (name.startsWith("linux")) return Linux;
        return Other;
    }
}
