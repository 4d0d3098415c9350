package com.data.store.proxy;

import com.data.core.license.LicenseInfo;
import com.plugin.ide.core.tasks.LicenseKeyTask;
import com.q.L.L.licensing.AuthUserInfo;

import java.util.List;

/** Licenses an account by an activation code, or by a licence the server gives without one (a trial). */
public class RemoteItem extends LicenseKeyTask {
  private final LicenseClient client;
  private final AuthUserInfo user;
  private volatile LicenseMode option = LicenseMode.TRIAL;

  public RemoteItem(LicenseClient client, String title, AuthUserInfo user) {
    super(client, title, user);
    this.client = client;
    this.user = user;
  }

  public LicenseMode getDefaultOption() {
    return LicenseMode.TRIAL;
  }

  public void setOption(LicenseMode option) {
    this.option = option;
  }

  /** Asks the licence server for a licence of the chosen kind, without a code. */
  public LicenseInfo getLicenseInfo() throws LicenseFault {
    List<CacheEntry> entries = client.requestLicense(new LicenseRequest(user, option, List.of())).getEntries();
    return entries.isEmpty() ? null : entries.get(0);
  }
}
