package com.data.store.proxy;

/** A licence the server did not give: the client's message, and the server's own words as the detail. */
public class LicenseFault extends Exception {
  private final String detail;

  public LicenseFault(String message, String detail, Throwable cause) {
    super(message, cause);
    this.detail = detail;
  }

  public static LicenseFault wrap(long key, Throwable cause) {
    return new LicenseFault(cause.getMessage(), null, cause);
  }

  public String getDetail() {
    return detail;
  }
}
