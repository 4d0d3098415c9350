package com.dialog.actions;

import com.data.store.proxy.LicenseTask;

/** The licence task a trial came from and the licence it gave. */
class TrialSession {
  final LicenseTask<?> provider;
  final Object result;

  TrialSession(LicenseTask<?> provider, Object result) {
    this.provider = provider;
    this.result = result;
  }
}
