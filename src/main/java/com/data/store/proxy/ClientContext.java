package com.data.store.proxy;

import java.util.Date;

/** The product, build and time window a LicenseClient asks licences for. */
public interface ClientContext {
  Product getProduct();

  int getBuildNumber();

  Date getStartDate();

  Date getEndDate();

  interface Product {
    String getCode();
  }
}
