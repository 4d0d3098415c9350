package com.data.store.proxy;

/** The licence server wants the user signed in. */
public class PluginConstants extends LicenseFault {
  public PluginConstants(String message) {
    super(message, null, null);
  }
}
