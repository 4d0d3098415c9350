// Stand-in for the host IDE's interface of the same name: an installed plug-in.
package com.intellij.ide.plugins;

public interface IdeaPluginDescriptor {
    String getName();

    /** The code of the plug-in's paid product, null when it is free. */
    String getProductCode();
}
