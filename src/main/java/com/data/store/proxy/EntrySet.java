package com.data.store.proxy;

import java.util.List;

/** The licences of one licence server response. */
public final class EntrySet {
  private final List<CacheEntry> entries;
  private final long expiration;
  private final long until;

  EntrySet(List<CacheEntry> entries, long expiration, long until) {
    this.entries = entries;
    this.expiration = expiration;
    this.until = until;
  }

  public List<CacheEntry> getEntries() {
    return entries;
  }
}
