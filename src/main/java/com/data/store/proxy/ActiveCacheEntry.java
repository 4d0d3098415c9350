package com.data.store.proxy;

import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.util.Date;

/** A licence with a key, given for a product and a time window. */
public class ActiveCacheEntry extends CacheEntry {
  ActiveCacheEntry(String userName, String token, String productCode, Date startDate, Date endDate,
                   EncodedAsset asset, License license) {
    super(userName, token, asset, license);
  }
}
