// Stand-in for the host IDE's class of the same name: the host's icons (plain drawn ones here).
package com.intellij.icons;

import com.intellij.ui.AnimatedIcon;

import javax.swing.Icon;

public final class AllIcons {
    private AllIcons() {
    }

    public static final class General {
        public static final Icon SuccessLogin = new AnimatedIcon();
        public static final Icon NotificationWarning = new AnimatedIcon();
        public static final Icon GearPlain = new AnimatedIcon();
    }

    public static final class Ide {
        public static final Icon External_link_arrow = new AnimatedIcon();
    }

    public static final class Plugins {
        public static final Icon PluginLogo = new AnimatedIcon();
        public static final Icon Disabled = new AnimatedIcon();
    }
}
