// Stand-in for the host IDE's class of the same name: the plug-ins the stand-in host has loaded.
package com.intellij.ide.plugins;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class PluginManagerCore {
    public static final PluginManagerCore INSTANCE = new PluginManagerCore();

    private PluginManagerCore() {
    }

    public static boolean arePluginsInitialized() {
        return true;
    }

    /** The plug-ins the stand-in host has loaded (from their descriptors). */
    public static final java.util.List<IdeaPluginDescriptor> LOADED = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static IdeaPluginDescriptor[] getPlugins() {
        return LOADED.toArray(new IdeaPluginDescriptor[0]);
    }

    public CompletableFuture<List<IdeaPluginDescriptor>> getEnabledPluginRawList() {
        return CompletableFuture.completedFuture(List.of());
    }

    private static final java.util.Set<IdeaPluginDescriptor> DISABLED = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Disabled from the next start on (the stand-in host keeps the set). */
    public static void disablePlugins(java.util.Collection<IdeaPluginDescriptor> plugins) {
        DISABLED.addAll(plugins);
    }

    public static boolean isDisabled(IdeaPluginDescriptor plugin) {
        return DISABLED.contains(plugin);
    }
}
