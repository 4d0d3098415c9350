package com.dialog.actions;

import com.q.L.L.login.LoginState;

import java.util.List;
import java.util.concurrent.CompletionStage;

/** The trial card of an account. */
public interface PropertyBinder extends EventSink {
  RuleItem<StateEvent<LoginState>> eventField = SessionEvents.loginState;
  /** The opt-in entries shown on the card. */
  RuleItem<List<FlagEntry>> listProperty = new RuleItem<>();
  /** The trial's length in days, if the account offers one. */
  RuleItem<Integer> numberProperty = new RuleItem<>();
  RuleItem<Boolean> booleanProperty = new RuleItem<>();

  CompletionStage<Void> refreshSubscription();

  void putFlag(String name, boolean value, long key);

  boolean getFlag(String name, long key);

  boolean isEligible();
}
