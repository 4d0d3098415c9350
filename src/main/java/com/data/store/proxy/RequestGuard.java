package com.data.store.proxy;

/** LicenseClient's opaque guard: passes, so that each request takes its real path. */
final class RequestGuard {
  private RequestGuard() {
  }

  static void check() {
  }
}
