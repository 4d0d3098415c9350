package com.q.L.L.licensing;

import org.junit.jupiter.api.Test;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JList;

import static org.junit.jupiter.api.Assertions.*;

class PluginListCellRendererTest {
  /**
   * The product's list: a row is drawn up to its logo, whose BorderLayout place is a hidden string (blank), which
   * Swing refuses.
   */
  @Test
  void rowStopsAtItsBlankLayoutPlace() {
    Context context = new Context();
    PluginListCellRenderer renderer = new PluginListCellRenderer('a', (short) 1, context, 2);
    JList<Object> list = new JList<>(new Object[]{context.product});
    IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
        () -> renderer.getListCellRendererComponent(list, context.product, 0, true, false));
    assertTrue(stop.getMessage().endsWith("unknown constraint: "));
    // the panel measures its rows with the renderer while it is built (with a key whose text slots the table has)
    assertThrows(IllegalArgumentException.class, () -> new PluginManagerPanel(context, new StatusPanel(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
      }
    }), 0x6c97L));
  }
}
