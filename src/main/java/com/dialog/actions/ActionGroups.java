package com.dialog.actions;

import com.data.store.proxy.Application2;

/** TrialController's opaque guard: null keeps it on its working path. */
final class ActionGroups {
  private ActionGroups() {
  }

  static Application2[] get() {
    return null;
  }
}
