package com.data.store.proxy;

import com.data.core.license.LicenseInfo;

/** A held licence: its checker answers every question about it. */
public class License2 implements LicenseInfo {
  private final LicenseChecker checker;

  public License2(LicenseChecker checker) {
    this.checker = checker;
  }

  public LicenseChecker getChecker() {
    return checker;
  }

  /** The licence's id, as its checker answers it. */
  public String getLicenseId() {
    Object id = checker.evaluate(new LicenseNode());
    return id == null ? null : id.toString();
  }
}
