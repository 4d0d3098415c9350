/*
 * Builds, once at construction, the row items for a component array, dropping null entries, and
 * iterates over them in array order.
 */
package com.q.login.ui.cards;

import com.intellij.util.ui.JBUI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;

/** The row items of the given components, skipping nulls. */
class ComponentIterator implements Iterable<RowItem> {
  private final List<RowItem> items = new ArrayList<>();

  ComponentIterator(JComponent[] components, long key) {
    for (JComponent component : components) {
      if (component != null) {
        // Only the first kept component gets no gap; each later one gets a scaled 8-pixel strut,
        // e.g. [a, null, b] gives a with none, b with a strut.
        items.add(new RowItem(component, items.isEmpty() ? null : (JComponent) Box.createHorizontalStrut(JBUI.scale(8))));
      }
    }
  }

  @Override
  public Iterator<RowItem> iterator() {
    return items.iterator();
  }
}
