package com.dialog.actions;

import com.data.store.proxy.LicenseTask;

/** The licence task a trial came from and the licence it gave. */
class TrialSession {
  final Object provider;
  final LicenseTask<?> result;

  TrialSession(LicenseTask<?> result, Object provider) {
    this.result = result;
    this.provider = provider;
  }
}
