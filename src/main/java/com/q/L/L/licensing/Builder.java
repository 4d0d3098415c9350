package com.q.L.L.licensing;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/** Values the parts of the licence UI share, each given as a supplier. */
public class Builder {
  /** Where the UI is shown (an {@link AppSettings}). */
  public static final Object KIND = new Object();
  /** The gear menu's language action (a Runnable). */
  public static final LazyHolder<Runnable> LANGUAGE_ACTION = LazyHolder.create("LANGUAGE_ACTION");
  /** An extra gear menu action (a Runnable), if any. */
  public static final LazyHolder<Runnable> EXTRA_ACTION = LazyHolder.create("EXTRA_ACTION");

  private final Map<Object, Supplier<?>> suppliers = new ConcurrentHashMap<>();

  /** A typed key's value (the cards' keys). */
  public <T> void put(LazyHolder<T> key, long salt, Supplier<? extends T> supplier) {
    suppliers.put(key, supplier);
  }

  public void put(Object key, long salt, Supplier<?> supplier) {
    suppliers.put(key, supplier);
  }

  public Object get(Object key, long salt) {
    Supplier<?> supplier = suppliers.get(key);
    return supplier == null ? null : supplier.get();
  }
}
