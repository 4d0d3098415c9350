package com.q.L.L.licensing;

import java.net.URI;

/** Checks a licence server address typed by the user. */
public class TrialNotice {
  public boolean isValid(String url) {
    if (url.isBlank()) {
      return false;
    }
    try {
      URI uri = new URI(url.contains("://") ? url.trim() : "http://" + url.trim());
      return uri.getHost() != null;
    } catch (Exception e) {
      return false;
    }
  }
}
