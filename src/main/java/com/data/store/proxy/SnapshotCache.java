package com.data.store.proxy;

import com.data.core.license.LicenseInfo;
import com.plugin.ide.core.tasks.LicenseRequestTask;

/** Licenses an account with a licence its signed-in user holds on the licence server (its account licences). */
public class SnapshotCache extends LicenseRequestTask {
  public SnapshotCache(LicenseClient client, String title) {
    super(client, title);
  }

  public CacheEntry getEntry() {
    return (CacheEntry) getSelected();
  }

  public void update(LicenseInfo license) {
    select(license);
  }

  /** Drops the licence (its user signed out). */
  public void deactivate() {
    cancel();
  }
}
