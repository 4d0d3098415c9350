package com.dialog.actions;

/** Stops a running background job. */
public interface log {
  void cancel();
}
