package com.plugin.licensing.agreement;

/** AgreementFetcher's opaque guard: unset, so that each method takes its real path. */
final class RuntimeFlags {
  private RuntimeFlags() {
  }

  static boolean isSet() {
    return false;
  }
}
