package com.data.store.proxy;

import java.util.Date;

/** Asks a licence checker for an expiry date: of a product (by code) or from a given date. */
public final class ExpiryDateRequest implements LabelItem {
  private final String productCode;
  private final Date date;

  public ExpiryDateRequest(String productCode) {
    this.productCode = productCode;
    this.date = null;
  }

  public ExpiryDateRequest(Date date) {
    this.productCode = null;
    this.date = date;
  }

  /** As a LabelItem LicenseChecker answers the day after the date of this product's entry in the licence data. */
  @Override
  public String key() {
    return productCode;
  }
}
