package com.data.store.proxy;

import com.plugin.ide.core.tasks.PurchaseTask;
import com.q.L.L.licensing.AuthUserInfo;

/** Licenses an account from a licence server of the user's organisation. */
public class TicketClient extends PurchaseTask {
  private final String serverHost;

  /** {@code serverHost}: the address of the server set up for this task, null when it is to be found. */
  public TicketClient(LicenseClient client, String title, AuthUserInfo user, String serverHost) {
    super(client, title, user);
    this.serverHost = serverHost;
  }

  public String getServerHost() {
    return serverHost;
  }
}
