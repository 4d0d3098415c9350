package com.data.store.proxy;

import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

/** A licence with an expiry date and no key. */
public class TimedCacheEntry extends CacheEntry {
  TimedCacheEntry(String userName, String token, EncodedAsset asset, License license) {
    super(userName, token, asset, license);
  }
}
