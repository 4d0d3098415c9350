package com.dialog.actions;

/** Stops a running background job. */
public interface Cancellable {
  void cancel();
}
