package com.q.L.L.licensing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/** A list row with its group's caption, drawn by the renderer. */
final class GroupPanel extends JPanel {
    GroupPanel(PluginListCellRenderer renderer, LayoutManager layout) {
        super(layout);
    }
}
