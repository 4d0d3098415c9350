/*
 * Holds a licence's id, key and expiry date, set once by the constructor and only read afterwards.
 */
package com.jetbrains.ls.responses;

import java.util.Date;

public class License {
  private final String id;
  private final String key;
  private final Date expiryDate;

  public License(String id, String key, Date expiryDate) {
    this.id = id;
    this.key = key;
    this.expiryDate = expiryDate;
  }

  public String getId() {
    return id;
  }

  public String getKey() {
    return key;
  }

  public Date getExpiryDate() {
    return expiryDate;
  }
}
