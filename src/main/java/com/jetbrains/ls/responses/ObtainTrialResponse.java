/*
 * A trial response that carries a single encoded asset.
 */
package com.jetbrains.ls.responses;

public class ObtainTrialResponse extends AbstractResponse {
  private EncodedAsset asset;

  public EncodedAsset getAsset() {
    return asset;
  }
}
