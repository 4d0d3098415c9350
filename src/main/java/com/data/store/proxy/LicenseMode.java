package com.data.store.proxy;

/** How a licence is asked of the licence server. */
public enum LicenseMode {
  TRIAL, FLOATING, FLOATING_TOKEN;

  /** The free licence: the same request as FLOATING. */
  public static final LicenseMode FREE = FLOATING;
}
