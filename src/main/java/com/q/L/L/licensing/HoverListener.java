package com.q.L.L.licensing;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JList;

/** Outside the host: the name of the row under the mouse as the list's tooltip. */
final class HoverListener extends MouseMotionAdapter {
    private final PluginManagerPanel panel;
    private final JList list;
    private final PluginListModel model;

    HoverListener(PluginManagerPanel panel, JList list, PluginListModel model) {
        this.panel = panel;
        this.list = list;
        this.model = model;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        int index = list.locationToIndex(e.getPoint());
        list.setToolTipText(index < 0 ? null : panel.source.getDisplayName(model.getElementAt(index)));
    }
}
