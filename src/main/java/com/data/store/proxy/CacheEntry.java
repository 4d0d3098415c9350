package com.data.store.proxy;

import com.data.core.license.LicenseInfo;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.util.Date;

/** A licence the licence server gave a user. */
public class CacheEntry implements LicenseInfo {
  private final String userName;
  private final String token;
  private final EncodedAsset asset;
  private final License license;

  CacheEntry(String userName, String token, EncodedAsset asset, License license) {
    this.userName = userName;
    this.token = token;
    this.asset = asset;
    this.license = license;
  }

  public String getId() {
    return license.getId();
  }

  public String getKey() {
    return license.getKey();
  }

  /** Expired already. */
  public boolean isStale() {
    Date expiry = license.getExpiryDate();
    return expiry != null && expiry.before(new Date());
  }
}
