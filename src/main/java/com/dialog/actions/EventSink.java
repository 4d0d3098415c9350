package com.dialog.actions;

import com.intellij.openapi.util.Pair;

import java.util.function.Consumer;

/** A model holding keyed properties: set, read and watch them. */
public interface EventSink {
  void publish(RuleItem key, char keyChar, Object value, short keyShort, int keyInt);

  Object getState(long key, RuleItem item);

  /** Calls the listener with the current value (when there is one) and on every change. */
  void subscribe(RuleItem item, Consumer listener, long key);

  /** Calls the listener with the pair of both values whenever either changes, once the first is set. */
  void subscribeBoth(RuleItem first, char keyChar, short keyShort, RuleItem second, int keyInt, Consumer<Pair> listener);
}
