package com.data.store.proxy;

import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

/** A licence without key and expiry date. */
public class UndatedCacheEntry extends CacheEntry {
  UndatedCacheEntry(String userName, String token, EncodedAsset asset, License license) {
    super(userName, token, asset, license);
  }
}
