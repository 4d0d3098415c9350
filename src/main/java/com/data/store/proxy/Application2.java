package com.data.store.proxy;

/** The licensing settings of the running application. */
public interface Application2 {
  /** The running application's settings, set when they are known (none in a plain run). */
  java.util.concurrent.atomic.AtomicReference<Application2> CURRENT = new java.util.concurrent.atomic.AtomicReference<>();

  static Application2 getInstance() {
    return CURRENT.get();
  }

  UserAccount getAccount();

  /** Whether the running build is an early-access one. */
  default boolean isEap(long key) {
    return com.intellij.openapi.application.impl.ApplicationInfoImpl.getShadowInstance().isEAP();
  }

  /** The vendor's website (DialogController opens it through the call table). */
  static String getWebsiteUrl(char keyChar, short keyShort, int keyInt) {
    return getInstance().getDialogs().getHost().getStoreUrl();
  }

  /** ActivationController's opaque guard setter; the guard stays off. */
  static void setGuard(Application2[] guard) {
  }

  /** The licence pages of the vendor's site. */
  Urls getUrls();

  /** The running build. */
  BuildInfo getBuildInfo();

  /** The licence dialogs and the vendor's buy and store links. */
  com.app.ide.plugin.LinkBuilder getDialogs();

  interface Urls {
    String getTrialUrl(Account account, boolean eviction);

    Registration getRegistration();

    /** The user's account portal. */
    Portal getPortal();
  }

  interface Portal {
    String getUrl(long key);
  }

  interface Registration {
    String buildUrl(String accountName, String version, long key, String offerCode);
  }

  interface BuildInfo {
    int getBaseline();
  }
}
