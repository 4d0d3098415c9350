package com.data.store.proxy;

import com.data.core.license.LicenseInfo;
import com.plugin.ide.core.tasks.LoginTask;

/** Licenses an early-access build for its signed-in user. */
public class ArchiveItem extends LoginTask {
  private volatile LicenseInfo license;

  public ArchiveItem(String title) {
    super(title);
  }

  public void update(LicenseInfo license) {
    this.license = license;
  }

  @Override
  public LicenseInfo getLicense() {
    return license;
  }
}
