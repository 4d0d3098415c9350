/*
 * Republishes an AccountSession into a sink on each sessionChanged call: loginState, user and the
 * session itself, each wrapped as a finished StateEvent.
 */
package com.dialog.actions;

import com.q.L.L.login.AccountSession;
import com.q.L.L.login.SessionListener;

/** Copies the sign-in session's state and user into a model whenever the session changes. */
public class Binding implements SessionListener {
  private final EventSink sink;
  private final AccountSession session;

  public Binding(EventSink sink, AccountSession session) {
    this.sink = sink;
    this.session = session;
  }

  @Override
  public void sessionChanged(AccountSession changed) {
    // Reads the session held since construction and not the changed argument, so it mirrors only
    // that one session.
    sink.publish(SessionEvents.loginState, (char) 0, Components.of(session.getLoginState()), (short) 0, 0);
    sink.publish(SessionEvents.user, (char) 0, Components.of(session.getUser()), (short) 0, 0);
    sink.publish(BaseController.sessionState, (char) 0, Components.of(session), (short) 0, 0);
  }
}
