package com.dialog.actions;

/** The state of a value that may still be loading: pending, or done with a value (maybe null). */
public class StateEvent<T> {
  private final boolean pending;
  private final T value;
  private final Cancellable cancel;

  StateEvent(boolean pending, T value, Cancellable cancel) {
    this.pending = pending;
    this.value = value;
    this.cancel = cancel;
  }

  public boolean isPending() {
    return pending;
  }

  public T getValue() {
    return value;
  }

  /** Stops the work a pending state waits for, if it can be stopped. */
  public void cancel() {
    if (cancel != null) {
      cancel.cancel();
    }
  }
}
