package com.dialog.actions;

import com.data.store.proxy.Application2;

/** A key of a property of the dialog models; compared by identity. */
public class RuleItem<T> {

  // Opaque guards of the obfuscated callers: null keeps them on their working path.
  public static Application2[] guard() {
    return null;
  }

  public static Application2[] getApplications() {
    return null;
  }
}
