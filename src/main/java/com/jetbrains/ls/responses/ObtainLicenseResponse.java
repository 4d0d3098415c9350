/*
 * A response whose assets sit in a list that starts empty; getAssets hands out that list itself.
 */
package com.jetbrains.ls.responses;

import java.util.ArrayList;
import java.util.Collection;

public class ObtainLicenseResponse extends AbstractResponse {
  private final Collection<EncodedAsset> assets = new ArrayList<>();

  public Collection<EncodedAsset> getAssets() {
    return assets;
  }
}
