package com.data.core.util;

import java.util.Date;

public final class SessionIds {
  private SessionIds() {
  }

  /** The date as the number the licence server is sent. */
  public static long fromDate(Date date, long key) {
    return date.getTime();
  }
}
