package com.data.store.proxy;

import com.jetbrains.ls.responses.AbstractResponse;

final class ResponseErrorFactory {
  private ResponseErrorFactory() {
  }

  /** The fault for a refused response. */
  static LicenseFault create(String message, AbstractResponse response) {
    return new LicenseFault(message, response.getMessage(), null);
  }
}
