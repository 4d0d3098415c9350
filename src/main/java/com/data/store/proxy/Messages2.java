package com.data.store.proxy;

import java.text.MessageFormat;

/** The plug-in's messages: a message key is its own pattern here (the texts are hidden). */
public final class Messages2 {
  private Messages2() {
  }

  public static String message(String key, Object... params) {
    return MessageFormat.format(key, params);
  }
}
