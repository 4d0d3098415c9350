package com.dialog.actions;

/** A value shown next to an option of the settings card. */
public class SettingValue {
  private final String text;

  public SettingValue(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
