/*
 * Checks SubscriptionStateLoader over a TestContext whose only task asks the local licence server
 * for a trial for TestContext.USER. trialCard builds each loader the same way, and only the
 * session differs between cases. The tests read results back through getState, keyed by
 * PropertyBinder and StateKeys properties. refreshSubscription is awaited to completion before the
 * licence and error state are read.
 */
package com.dialog.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.data.store.proxy.AuthManager;
import com.data.store.proxy.ConsentSource;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.login.AccountSession;
import com.q.L.L.login.ConsentModelImpl;

import org.junit.jupiter.api.Test;

class SubscriptionStateLoaderTest {
  private static SubscriptionStateLoader trialCard(AccountSession session) {
    TestContext context = new TestContext(new com.data.store.proxy.SnapshotCache(TestContext.client(), "account"),
        new com.data.store.proxy.RemoteItem(TestContext.client(), "trial", TestContext.USER));
    // Runnable::run as the executor runs any submitted task inline before the call returns, so
    // reads right after a call see its effect.
    return new SubscriptionStateLoader(context.account, context, session, (char) 0, Runnable::run, AppSettings.DIALOG, (short) 0, 0xcd2f);
  }

  @Test
  void trialCardOffersItsOptIns() {
    SubscriptionStateLoader card = trialCard(new ConsentModelImpl(new AuthManager(), ConsentSource.OTHER));
    // The raw List cast is needed because getState's result is read as a generic value. The card
    // is expected to offer two opt-ins.
    assertEquals(2, ((java.util.List) card.getState(0L, PropertyBinder.listProperty)).size());
    assertEquals(30, card.getState(0L, PropertyBinder.numberProperty));
    assertEquals(true, card.getState(0L, PropertyBinder.booleanProperty));
    // Writing a flag under the empty key and reading it back under the same key must return what
    // was written.
    card.putFlag("", true, 0L);
    assertEquals(true, card.getFlag("", 0L));
  }

  @Test
  void trialGrantsNothingSignedOutAndIsRefusedSignedIn() throws Exception {
    SubscriptionStateLoader signedOut = trialCard(new ConsentModelImpl(new AuthManager(), ConsentSource.OTHER));
    // get() blocks until the refresh future finishes, so the licence state read next is final.
    signedOut.refreshSubscription().toCompletableFuture().get();
    assertNull(((StateEvent) signedOut.getState(0L, StateKeys.license)).getValue());
    // The session from TestContext.signedIn reports LOGGED_IN with USER. The request is still
    // refused, so the licence stays null and an error value appears.
    SubscriptionStateLoader signedIn = trialCard(TestContext.signedIn());
    signedIn.refreshSubscription().toCompletableFuture().get();
    assertNull(((StateEvent) signedIn.getState(0L, StateKeys.license)).getValue());
    assertNotNull(signedIn.getState(0L, StateKeys.error));
  }
}
