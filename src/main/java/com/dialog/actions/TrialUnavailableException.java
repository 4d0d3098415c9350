package com.dialog.actions;

import com.data.store.proxy.LicenseFault;

/** No licence task of the account offers a trial. */
class TrialUnavailableException extends LicenseFault {
  TrialUnavailableException(String message) {
    super(message, null, null);
  }
}
