package com.dialog.actions;

import static com.dialog.actions.TestContext.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.data.store.proxy.ArchiveItem;
import com.data.store.proxy.AuthManager;
import com.data.store.proxy.ConsentSource;
import com.data.store.proxy.LicenseTask;
import com.data.store.proxy.SnapshotCache;
import com.data.store.proxy.TicketClient;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.login.AccountSession;
import com.q.L.L.login.ConsentModelImpl;

import java.util.List;

import org.junit.jupiter.api.Test;

class ActivationControllerTest {
  // keys meeting the string tables of the methods called
  private static final long CODE_KEY = 0xe028L;
  private static final long PROFILE_KEY = 0x3380L;

  private static ActivationController controller(AccountSession session, LicenseTask<?>... tasks) {
    TestContext context = new TestContext(tasks);
    return new ActivationController(context.account, 0x35a0L, context, session, Runnable::run, AppSettings.DIALOG);
  }

  private static AccountSession signedOut() {
    return new ConsentModelImpl(new AuthManager(), ConsentSource.OTHER);
  }

  private static Object value(ActivationController controller, RuleItem key) {
    return ((StateEvent) controller.getProperty(0L, key)).getValue();
  }

  @Test
  void signedInLoadsTheLicenceListWhichTheServerRefuses() throws Exception {
    ActivationController controller = controller(TestContext.signedIn(), new SnapshotCache(TestContext.client(), "account"));
    await(() -> controller.getProperty(0L, StateKeys.error) != null);
    assertEquals(List.of(), value(controller, Connection.licenseList));
  }

  @Test
  void activationCodeIsRefusedAndAnEmptyOneIsNotSent() throws Exception {
    ActivationController controller = controller(signedOut(),
        new com.data.store.proxy.RemoteItem(TestContext.client(), "code", TestContext.USER));
    controller.activateByCode(" ", CODE_KEY).toCompletableFuture().get();
    assertNotNull(controller.getProperty(0L, StateKeys.error));
    assertTrue(controller.getProperty(0L, StateKeys.license) instanceof StateEvent state && !state.isPending());
    controller.setProperty(StateKeys.error, (char) 0, null, (short) 0, 0);
    controller.activateByCode("ABCD-1234", CODE_KEY).toCompletableFuture().get();
    assertNull(value(controller, StateKeys.license));
    assertNotNull(controller.getProperty(0L, StateKeys.error));
  }

  @Test
  void licenceServerIsCheckedAndRefusesToLicense() throws Exception {
    ActivationController controller = controller(signedOut(), new TicketClient(TestContext.client(), "server", TestContext.USER, TestContext.SERVER));
    controller.checkServer(PROFILE_KEY).toCompletableFuture().get();
    assertNotNull(controller.getProperty(0L, StateKeys.notification));
    assertNull(controller.getProperty(0L, StateKeys.error));
    controller.activateOnServer();
    await(() -> controller.getProperty(0L, StateKeys.error) != null
        && !((StateEvent) controller.getProperty(0L, StateKeys.license)).isPending());
    assertNull(value(controller, StateKeys.license));
  }

  @Test
  void serverAddressWithNoServerOrNoAddressFails() throws Exception {
    int closedPort;
    try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    ActivationController controller = controller(signedOut(), new TicketClient(TestContext.client(), "server", null, "http://127.0.0.1:" + closedPort));
    controller.checkServer(PROFILE_KEY).toCompletableFuture().get();
    assertNotNull(((Environment) controller.getProperty(0L, StateKeys.error)).getText());
    ActivationController discovering = controller(signedOut(), new TicketClient(TestContext.client(), "server", null, null));
    discovering.setProperty(Connection.selectedMethod, (char) 0, Flags.LicenseServer, (short) 0, 0);
    await(() -> discovering.getProperty(0L, StateKeys.error) != null);
    assertNull(value(discovering, Connection.serverUrl));
  }

  @Test
  void purchaseAndPortalPagesOpen() {
    com.data.store.proxy.Application2.CURRENT.set(new TestApplication(false));
    try {
      ActivationController controller = controller(signedOut());
      controller.openPurchasePage((char) 0, (short) 0, 0);
      assertEquals(TestApplication.SITE + "getPurchaseUrl/PC/true", com.intellij.ide.BrowserUtil.lastUrl);
      controller.openPortal(0L);
      assertEquals(TestApplication.SITE + "portal", com.intellij.ide.BrowserUtil.lastUrl);
    } finally {
      com.data.store.proxy.Application2.CURRENT.set(null);
    }
  }

  @Test
  void earlyAccessSignInIsRefused() throws Exception {
    com.data.store.proxy.Application2.CURRENT.set(new TestApplication(true));
    try {
      ActivationController controller = controller(TestContext.signedIn(), new ArchiveItem("eap"));
      await(() -> controller.getProperty(0L, StateKeys.error) != null
          && controller.getProperty(0L, Connection.selectedMethod) == Flags.Subscription);
      assertNull(value(controller, StateKeys.license));
    } finally {
      com.data.store.proxy.Application2.CURRENT.set(null);
    }
  }
}
