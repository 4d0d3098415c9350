// Stand-in for the host IDE's class of the same name: plug-in logos (blank ones here).
package com.intellij.ide.plugins.newui;

import com.intellij.ide.plugins.IdeaPluginDescriptor;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class PluginLogoApi {
    private PluginLogoApi() {
    }

    public static Icon getIcon(IdeaPluginDescriptor descriptor, int width, int height, Object scale) {
        return new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }
}
