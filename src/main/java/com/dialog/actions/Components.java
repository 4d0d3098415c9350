package com.dialog.actions;

/** Makes {@link StateEvent} values. */
public final class Components {
  private Components() {
  }

  public static <T> StateEvent<T> of(T value) {
    return new StateEvent<>(false, value, null);
  }

  /** A pending state whose job the given handle stops. */
  public static <T> StateEvent<T> of(Cancellable cancel) {
    return new StateEvent<>(true, null, cancel);
  }

  public static <T> StateEvent<T> pending() {
    return new StateEvent<>(true, null, null);
  }
}
