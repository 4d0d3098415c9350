/*
 * A DialogContext for the action tests: one fixed account with code PC, plus the tasks given to
 * the constructor. The static block starts the licence server once, when the class loads, and sets
 * license.server.url before any client() call can run. Tests change the mutable fields license and
 * other to alter what getFileStatus and getFile report. await is a polling helper shared by the
 * other tests.
 */
package com.dialog.actions;

import com.data.core.license.LicenseInfo;
import com.data.store.proxy.Account;
import com.data.store.proxy.AccountStatus;
import com.data.store.proxy.AuthManager;
import com.data.store.proxy.ConsentSource;
import com.data.store.proxy.LicenseTask;
import com.q.L.L.licensing.AuthUserInfo;
import com.q.L.L.licensing.DialogContext;
import com.q.L.L.licensing.LicenseType;
import com.q.L.L.login.AccountSession;
import com.q.L.L.login.ConsentModelImpl;
import com.q.L.L.login.LoginState;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A licensing dialog over one account and the given tasks. */
class TestContext implements DialogContext {
  static final AuthUserInfo USER = new AuthUserInfo("id", "offer", "user");
  /** The licence server stand-in on this machine, which every licence request goes to. */
  static final String SERVER;

  static {
    try {
      // Port 0 lets the system pick a free port, and the real port is read back from the server's
      // address.
      com.sun.net.httpserver.HttpServer server = standin.LicenseServerStandIn.start(0);
      SERVER = "http://127.0.0.1:" + server.getAddress().getPort();
    } catch (java.io.IOException e) {
      // If the server cannot start, class initialization fails, and so does every test that
      // touches TestContext.
      throw new IllegalStateException(e);
    }
    System.setProperty("license.server.url", SERVER);
  }
  final Account account = new Account("PC", "Product");
  private final List<LicenseTask<?>> tasks;
  /** The account's licence; the dialog is for no account ({@code getFile()} null) when the account is {@code other}. */
  LicenseInfo license;
  boolean other;

  TestContext(LicenseTask<?>... tasks) {
    this.tasks = List.of(tasks);
  }

  static com.data.store.proxy.LicenseClient client() {
    // Product code PC and build 241 match the account below and TestApplication's build info.
    return new com.data.store.proxy.LicenseClient(new TestApplication(false), "PC", 241, new java.util.Date(0), new java.util.Date());
  }

  static AccountSession signedIn() {
    return new ConsentModelImpl(new AuthManager(), ConsentSource.OTHER) {
      @Override
      public LoginState getLoginState() {
        return LoginState.LOGGED_IN;
      }

      @Override
      public AuthUserInfo getUser() {
        return USER;
      }
    };
  }

  /**
   * Polls every 20 ms for up to 20 s. It times with nanoTime, so wall-clock changes do not shorten
   * or stretch the wait, and it throws AssertionError when time runs out.
   */
  static void await(BooleanSupplier condition) throws InterruptedException {
    long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
    while (!condition.getAsBoolean()) {
      if (System.nanoTime() > end) {
        throw new AssertionError("timed out");
      }
      Thread.sleep(20);
    }
  }

  public Account getFile() {
    return other ? null : account;
  }

  public LicenseType getScope() {
    return LicenseType.LICENSE;
  }

  public Account getParentFile() {
    return null;
  }

  public Collection<Account> getFiles() {
    return List.of(account);
  }

  public AccountStatus getFileStatus(Account a) {
    // The account counts as licensed exactly when the license field is set, and the status carries
    // that licence.
    return new AccountStatus(a, license != null, true, license);
  }

  public boolean hasProblems(Account a) {
    return false;
  }

  public Collection<LicenseTask<?>> getProblems(Account a) {
    // The tasks are returned for any account passed, even though hasProblems reports false.
    return tasks;
  }

  public String getDisplayName(Account a) {
    return a.getName();
  }

  /**
   * Nothing is recorded: the current status is just reported again.
   */
  public AccountStatus addProblem(Account a, LicenseTask<?> task) {
    return getFileStatus(a);
  }

  public void clearProblems(Account a) {
  }

  public void updateInBackground(boolean initial) {
  }

  public String getName() {
    return "Licences";
  }
}
