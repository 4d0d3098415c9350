// Stand-in for the host IDE's class of the same name: the stand-in host shows no splash.
package com.intellij.platform.ide.bootstrap;

public final class SplashManagerKt {
    private SplashManagerKt() {
    }

    public static void hideSplash() {
    }
}
