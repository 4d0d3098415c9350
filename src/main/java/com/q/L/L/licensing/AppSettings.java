package com.q.L.L.licensing;

/** Where the licence UI is shown. */
public enum AppSettings {
  DIALOG
}
