/*
 * Wraps a single License as an asset that a response carries.
 */
package com.jetbrains.ls.responses;

public class EncodedAsset {
  private final License license;

  public EncodedAsset(License license) {
    this.license = license;
  }

  public License getLicense() {
    return license;
  }
}
