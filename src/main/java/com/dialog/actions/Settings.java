package com.dialog.actions;

/** The model of the settings card: a summary, a primary and an optional secondary option, and the action they gate. */
public interface Settings extends SessionEvents {
  RuleItem<SettingValue> SUMMARY_VALUE = new RuleItem<>();
  RuleItem<SettingValue> PRIMARY_VALUE = new RuleItem<>();
  RuleItem<SettingValue> SECONDARY_VALUE = new RuleItem<>();
  RuleItem<Boolean> PRIMARY_OPTION = new RuleItem<>();
  RuleItem<Boolean> SECONDARY_OPTION = new RuleItem<>();

  void activate();
}
