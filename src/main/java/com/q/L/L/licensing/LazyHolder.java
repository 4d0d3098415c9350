package com.q.L.L.licensing;

/** A named key of a {@link Builder} value. */
public final class LazyHolder<T> {
  private final String name;

  private LazyHolder(String name) {
    this.name = name;
  }

  public static <T> LazyHolder<T> create(String name) {
    return new LazyHolder<>(name);
  }

  @Override
  public String toString() {
    return name;
  }
}
