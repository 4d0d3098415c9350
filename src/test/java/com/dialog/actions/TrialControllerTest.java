/*
 * Drives the trial controller that EventBridge.buildTrial makes over a TestContext. The second
 * argument to buildTrial is the callback that starts the product. startTrial registers a listener
 * that completes a future, builds the actions, presses the first one and waits for a message. The
 * cases cover a refused trial, no trial task, and a task yielding no licence. A final case holds a
 * licence, where the first action opens the trial page and the third starts the product and
 * records an error event.
 */
package com.dialog.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.data.store.proxy.Application2;
import com.data.store.proxy.RemoteItem;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.BrowserUtil;
import com.q.L.L.L.events.EventRecorderTest;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractAction;

import org.junit.jupiter.api.Test;

class TrialControllerTest {
  private static final int ACTIONS_KEY = 0xf8e0;

  private static String startTrial(TrialController controller) throws Exception {
    CompletableFuture<String> message = new CompletableFuture<>();
    // message::complete takes only the first message, and any later one is ignored.
    controller.addListener((char) 0, (short) 0, (java.util.function.Consumer<String>) message::complete, 0);
    List actions = controller.buildActions((char) 0, (short) 0, ACTIONS_KEY);
    // The first action must be a StartTrialAction, or the cast and the press below would not test
    // the trial path.
    assertInstanceOf(StartTrialAction.class, actions.get(0));
    ((AbstractAction) actions.get(0)).actionPerformed(null);
    // A message that is not null is all the first three tests assert. If none arrives within 20 s,
    // get throws TimeoutException.
    return message.get(20, TimeUnit.SECONDS);
  }

  @Test
  void trialIsRefused() throws Exception {
    TestContext context = new TestContext(new RemoteItem(TestContext.client(), "trial", TestContext.USER));
    assertNotNull(startTrial(new EventBridge(Runnable::run).buildTrial(context, () -> { })));
  }

  @Test
  void noTrialTaskTellsTheListeners() throws Exception {
    assertNotNull(startTrial(new EventBridge(Runnable::run).buildTrial(new TestContext(), () -> { })));
  }

  @Test
  void noLicenceFromTheRequestTellsTheListenersAndStartsNothing() throws Exception {
    AtomicBoolean started = new AtomicBoolean();
    // Overriding getLicenseInfo to return null makes the request yield no licence.
    TestContext context = new TestContext(new RemoteItem(TestContext.client(), "trial", TestContext.USER) {
      @Override
      public com.data.core.license.LicenseInfo getLicenseInfo() {
        return null;
      }
    });
    assertNotNull(startTrial(new EventBridge(Runnable::run).buildTrial(context, () -> started.set(true))));
    // The start callback must not run when the request gave no licence.
    assertFalse(started.get());
  }

  @Test
  void pagesProxySettingsAndTheOtherButton() throws Exception {
    AtomicBoolean started = new AtomicBoolean();
    TestContext context = new TestContext();
    // Setting a licence makes getFileStatus report the account as licensed.
    context.license = new com.data.core.license.LicenseInfo() {
    };
    TrialController controller = new EventBridge(Runnable::run).buildTrial(context, () -> started.set(true));
    List actions = controller.buildActions((char) 0, (short) 0, ACTIONS_KEY);
    // CURRENT is set only around the first press and reset in finally, so no later test sees this
    // application.
    Application2.CURRENT.set(new TestApplication(false));
    try {
      ((AbstractAction) actions.get(0)).actionPerformed(null);
      // TestApplication's trial link is SITE + "trial/" + the product code, here PC.
      assertEquals(TestApplication.SITE + "trial/PC", BrowserUtil.lastUrl);
    } finally {
      Application2.CURRENT.set(null);
    }
    // The application is marked ready before the third action is pressed, and the error record
    // checked below goes out after that.
    LoadingState.APP_READY.markOccurred();
    ((AbstractAction) actions.get(2)).actionPerformed(new ActionEvent(this, 0, ""));
    assertTrue(started.get());
    // Waits until an error record carrying a session id has been logged.
    EventRecorderTest.recorded("error[", "session_id=");
    // Calling editHttpSettings with a null argument must simply not throw.
    controller.editHttpSettings((char) 0, (short) 0, null, 0);
  }
}
