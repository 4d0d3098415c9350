/*
 * Drives each LicenseManager operation against a local HTTP licence server that is started once
 * for the class and whose address goes into the license.server.url system property before any test
 * runs. Each test calls one operation with key 1L and waits on the returned future. It then checks
 * either the refusal detail carried by the failure's cause or what the manager wrote to
 * context.license. JUnit builds the client, tasks, Context and manager afresh for every test
 * method, so a licence set by one test is never seen by another.
 */
package com.q.L.L.licensing;

import com.data.core.license.LicenseInfo;
import com.data.store.proxy.Application2;
import com.data.store.proxy.AuthManager;
import com.data.store.proxy.ConsentSource;
import com.data.store.proxy.LicenseClient;
import com.data.store.proxy.LicenseFault;
import com.data.store.proxy.ProductInfo;
import com.data.store.proxy.UserAccount;
import com.plugin.ide.core.ActivationException;
import com.plugin.ide.core.PurchaseException;
import com.plugin.ide.core.tasks.LicenseKeyTask;
import com.plugin.ide.core.tasks.LicenseRequestTask;
import com.plugin.ide.core.tasks.LoginTask;
import com.plugin.ide.core.tasks.PurchaseTask;
import com.q.L.L.login.ConsentModelImpl;
import com.q.L.L.login.LoginState;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.LicenseServerStandIn;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** Every licence operation runs its task against the licence server stand-in, which refuses. */
class LicenseManagerTest {
  private static final String REFUSAL = "refused by the licence server stand-in";
  /**
   * One user, with token "token-1", shared by the consent model's getUser and the code and
   * purchase tasks.
   */
  private static final AuthUserInfo USER = new AuthUserInfo("token-1", null, "user");
  private static HttpServer server;
  /**
   * Only getAccount gives a non-null answer: an account whose product is "PX", the same code
   * passed to the client itself.
   */
  private final LicenseClient client = new LicenseClient(new Application2() {
    public UserAccount getAccount() {
      return new UserAccount(null, new ProductInfo("PX"));
    }

    public Urls getUrls() {
      return null;
    }

    public BuildInfo getBuildInfo() {
      return null;
    }

    public com.app.ide.plugin.LinkBuilder getDialogs() {
      return null;
    }
  }, "PX", 251, new Date(0), new Date());
  /**
   * Kept in a field so activationCodeIsRefused can read back the key the manager stored on this
   * task.
   */
  private final LicenseKeyTask codeTask = new LicenseKeyTask(client, "code", USER);
  private final Context context = new Context(new LicenseRequestTask(client, "licences"), codeTask,
      new PurchaseTask(client, "server", USER), new LoginTask("sign-in"));
  /**
   * The model always reports LOGGED_IN and USER, whatever the AuthManager behind it holds.
   */
  private final LicenseManager manager = new LicenseManager(new ConsentModelImpl(new AuthManager(), ConsentSource.OTHER) {
    public LoginState getLoginState() {
      return LoginState.LOGGED_IN;
    }

    public AuthUserInfo getUser() {
      return USER;
    }
  }, context, context.product);

  @BeforeAll
  static void startServer() throws Exception {
    // Port 0 lets the system pick a free port, which is read back from the server's address to
    // build the URL.
    server = LicenseServerStandIn.start(0);
    System.setProperty("license.server.url", "http://localhost:" + server.getAddress().getPort());
  }

  @AfterAll
  static void stopServer() {
    server.stop(0);
  }

  private static Throwable failure(CompletableFuture<?> future) {
    // Waits at most 20 seconds and returns the exception the operation failed with, unwrapped from
    // ExecutionException. A future that completes normally, or times out with TimeoutException,
    // fails the assertThrows.
    return assertThrows(ExecutionException.class, () -> future.get(20, TimeUnit.SECONDS)).getCause();
  }

  @Test
  void fetchingLicencesEndsInTheRefusal() {
    // A failed fetch surfaces the server's LicenseFault itself as the cause.
    assertEquals(REFUSAL, ((LicenseFault) failure(manager.fetchLicenses(1L))).getDetail());
  }

  @Test
  void startingATrialEndsInTheRefusal() {
    assertEquals(REFUSAL, ((LicenseFault) failure(manager.activateTrial(1L, List.of("PX")))).getDetail());
    // The refused trial must leave the product without a licence.
    assertNull(context.license);
  }

  @Test
  void activationCodeIsRefused() {
    // The padded code "  CODE-1  " checks trimming: the task must end up holding "CODE-1".
    Throwable refused = failure(manager.activateByCode("  CODE-1  ", 1L));
    assertInstanceOf(ActivationException.class, refused);
    // Unlike a fetch, a code activation wraps the LicenseFault inside an ActivationException.
    assertEquals(REFUSAL, ((LicenseFault) refused.getCause()).getDetail());
    assertEquals("CODE-1", codeTask.getKey());
  }

  @Test
  void licenceServerRefusesAndNothingCompletes() {
    // Fails the test if the purchase ever reports completion.
    Runnable onComplete = () -> fail("no licence was given");
    PurchaseException refused = (PurchaseException) failure(manager.purchase(1L, "http://localhost", onComplete));
    // A purchase failure carries the refusal as the PurchaseException's details, not as a
    // LicenseFault cause.
    assertEquals(REFUSAL, refused.getDetails());
  }

  /** The licence chosen is applied to the product and reported back. */
  @Test
  void chosenLicenceIsApplied() throws Exception {
    LicenseInfo chosen = new LicenseInfo() {
    };
    // assertSame: the very instance passed in must come back from the future and be stored on the
    // context.
    assertSame(chosen, manager.returnLicense(1L, chosen).get(20, TimeUnit.SECONDS));
    assertSame(chosen, context.license);
  }

  /** Signing in and refreshing the trial apply tasks that hold no licence: the product stays unlicensed. */
  @Test
  void signInAndTrialRefreshLeaveNoLicence() throws Exception {
    assertNull(manager.logIn(1L).get(20, TimeUnit.SECONDS));
    assertNull(manager.refreshTrial('a', (short) 1, 2).get(20, TimeUnit.SECONDS));
    assertNull(context.license);
  }

  /** The key is one whose error text the string table holds (as the callers' keys are). */
  @Test
  void missingTaskFailsTheOperation() {
    // An empty Context gives the manager no tasks, so logIn has nothing to run and must fail with
    // ActionBinding.
    LicenseManager bare = new LicenseManager(new ConsentModelImpl(new AuthManager(), ConsentSource.OTHER), new Context(),
        new Context().product);
    assertInstanceOf(ActionBinding.class, failure(bare.logIn(0xe88cL)));
  }
}
