package com.dialog.actions;

/** An opt-in of the trial card: its key and the text shown. */
public class FlagEntry {
  private final String key;
  private final String message;

  public FlagEntry(String key, String message) {
    this.key = key;
    this.message = message;
  }

  public String getKey() {
    return key;
  }

  public String getMessage() {
    return message;
  }
}
