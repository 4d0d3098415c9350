package com.data.store.proxy;

import com.data.core.license.LicenseInfo;

/** The account a product runs under: its licence and the product (client) it is for. */
public final class UserAccount {
  private final LicenseInfo licenseInfo;
  private final ProductInfo client;

  public UserAccount(LicenseInfo licenseInfo, ProductInfo client) {
    this.licenseInfo = licenseInfo;
    this.client = client;
  }

  public LicenseInfo getLicenseInfo() {
    return licenseInfo;
  }

  public ProductInfo getClient() {
    return client;
  }
}
