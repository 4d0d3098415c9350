/*
 * A licence server response that carries one encoded asset.
 */
package com.jetbrains.ls.responses;

public class ObtainFreeLicenseResponse extends AbstractResponse {
  private EncodedAsset asset;

  public EncodedAsset getAsset() {
    return asset;
  }
}
