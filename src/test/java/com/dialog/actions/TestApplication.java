/*
 * Supplies an Application2 whose URLs all begin with SITE on the loopback address, so a test can
 * compare the page the code opens with a string built from SITE. getUrls builds trial,
 * registration and portal links from the account's product code and the call's arguments.
 * getDialogs answers every LinkBuilder call through a dynamic proxy.
 */
package com.dialog.actions;

import com.app.ide.plugin.LinkBuilder;
import com.data.store.proxy.Account;
import com.data.store.proxy.Application2;
import com.data.store.proxy.UserAccount;

/** The running application's settings: pages on this machine. */
class TestApplication implements Application2 {
  static final String SITE = "http://127.0.0.1:9/";
  private final boolean eap;

  TestApplication(boolean eap) {
    this.eap = eap;
  }

  @Override
  public boolean isEap(long key) {
    return eap;
  }

  public UserAccount getAccount() {
    return null;
  }

  public Urls getUrls() {
    return new Urls() {
      public String getTrialUrl(Account account, boolean eviction) {
        return SITE + "trial/" + account.getProductCode();
      }

      public Registration getRegistration() {
        return (name, version, key, offerCode) -> SITE + "register/" + name + "/" + version;
      }

      public Portal getPortal() {
        return key -> SITE + "portal";
      }
    };
  }

  public BuildInfo getBuildInfo() {
    // Build 241 matches the build passed to LicenseClient in TestContext.client.
    return () -> 241;
  }

  /** Links named after the method asked and its arguments. */
  public LinkBuilder getDialogs() {
    return links(LinkBuilder.class);
  }

  private static <T> T links(Class<T> type) {
    // For getHost the handler returns a nested proxy for LinkBuilder.Host. Any other method gives
    // SITE plus the method name, and when arguments exist it adds "/" + args[0]'s product code +
    // "/" + args[1]. For example, getFoo(account PC, true) gives SITE + "getFoo/PC/true". The
    // handler treats args[0] as an Account and needs at least two arguments.
    return type.cast(java.lang.reflect.Proxy.newProxyInstance(TestApplication.class.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> method.getName().equals("getHost") ? links(LinkBuilder.Host.class)
            : SITE + method.getName() + (args == null ? "" : "/" + ((Account) args[0]).getProductCode() + "/" + args[1])));
  }
}
