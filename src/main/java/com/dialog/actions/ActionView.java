package com.dialog.actions;

import com.data.store.proxy.Account;

import java.util.List;

/** The accounts dialog: the signed-in user, the accounts with their licence panels, and its actions. */
public interface ActionView extends EventSink {
  RuleItem<StateEvent<Object>> LABEL = new RuleItem<>();
  RuleItem<StateEvent<Object>> STATUS = new RuleItem<>();
  RuleItem<List<Account>> ACCOUNTS = new RuleItem<>();
  RuleItem<Account> SELECTED_ACCOUNT = new RuleItem<>();
  RuleItem<EventSink> SELECTED_HANDLER = new RuleItem<>();
  RuleItem<Boolean> ACTIONS_ENABLED = new RuleItem<>();

  void refresh(long key);

  void login(char keyChar, short keyShort, int keyInt);

  void cancel();

  void openWebsite(char keyChar, short keyShort, int keyInt);

  void openAccountPage(char keyChar, short keyShort, int keyInt);
}
