/*
 * When the button acts, collects the plug-ins whose check boxes are ticked and disables them
 * through PluginManagerCore. The two lists are matched by index, so box i belongs to
 * plugins.get(i).
 */
package com.q.L.L.licensing;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ui.components.JBCheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/** Disables the unlicensed plug-ins ticked in the fix panel. */
final class ActionHandler implements ActionListener {
    private final List<IdeaPluginDescriptor> plugins;
    private final List<JBCheckBox> boxes;

    ActionHandler(PluginManagerPanel panel, List<IdeaPluginDescriptor> plugins, List<JBCheckBox> boxes) {
        this.plugins = plugins;
        this.boxes = boxes;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<IdeaPluginDescriptor> ticked = new ArrayList<>();
        // Loops over the boxes; a plugins list shorter than the boxes throws
        // IndexOutOfBoundsException at any ticked box past its end.
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isSelected()) {
                ticked.add(plugins.get(i));
            }
        }
        // Called even when nothing is ticked, in which case it gets an empty list.
        PluginManagerCore.disablePlugins(ticked);
    }
}
