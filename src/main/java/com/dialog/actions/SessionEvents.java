/*
 * Declares shared login-state and user slots and key-taking session operations, plus a factory
 * that links an event sink to an account session by registering a binding and a login-state
 * listener, returning a handle that detaches both.
 */
package com.dialog.actions;

import com.data.store.proxy.Application2;
import com.q.L.L.login.AccountSession;
import com.q.L.L.login.LoginState;
import com.app.client.core.auth.LoginStateListener;
import com.q.L.L.licensing.AuthUserInfo;
import com.app.common.util.errors.ChainError;
import com.intellij.openapi.Disposable;

public interface SessionEvents extends EventSink {
  RuleItem<StateEvent<LoginState>> loginState = new RuleItem<>();
  RuleItem<StateEvent<AuthUserInfo>> user = new RuleItem<>();

  void refreshSession( long key);

  void logIn( char keyChar, short keyShort, int keyInt);

  void cancelLogin( char keyChar, short keyShort, int keyInt);

  void flush();

  // Registers a binding and a login-state listener on the session; the returned handle removes both.
  static Disposable createSyncTask( long key, EventSink sink, AccountSession session) {
    long registerKey = key ^ 0x1b1a8fbf14ddL;
    long packedKey = key ^ 0xeaa4b638457L;
    // The packed key is split by bit position: the top 16 bits become the char, the next 16 the
    // short, the low 32 the int, so 0x0001000200000003 yields 1, 2 and 3.
    int listenerChar = (int) (packedKey >>> 48);
    int listenerShort = (int) (packedKey << 16 >>> 48);
    int listenerInt = (int) (packedKey << 32 >>> 32);
    Binding binding = new Binding( sink, session);
    LoginStateListener listener = state -> {
      long stateKey = 0x3c50131d2131L ^ 0x506cca449f28L;
      int keyChar = (int) (stateKey >>> 48);
      int keyShort = (int) (stateKey << 16 >>> 48);
      int keyInt = (int) (stateKey << 32 >>> 32);
      Application2[] applications = RuleItem.getApplications();
      try {
        // With no applications, any state other than logged out returns before anything is
        // published; logged out publishes the state first.
        if (applications == null) {
          if (state != LoginState.LOGGED_OUT) {
            return;
          }

          sink.publish( loginState, (char) keyChar, Components.of( state), (short) keyShort, keyInt);
        }
      } catch( ChainError chainError) {
        throw rethrow( chainError);
      }

      // Reached whenever applications exist, or when they are absent and the state is logged out.
      sink.publish( user, (char) keyChar, Components.of( AuthUserInfo.EMPTY), (short) keyShort, keyInt);
    };
    session.register( registerKey, binding);
    session.addLoginStateListener( (char) listenerChar, (short) listenerShort, listener, listenerInt);
    return () -> {
      long mask = 79615015112806L;
      long bindingKey = mask ^ 0x2bf58d51bde5L;
      long listenerKey = mask ^ 0x7af83679f066L;
      session.unregister( binding, bindingKey);
      session.removeLoginStateListener( listener, listenerKey);
    };
  }

  /**
   * Returns the same error, letting the lambda write it as a throw expression.
   */
  private static ChainError rethrow( ChainError error) {
    return error;
  }
}
