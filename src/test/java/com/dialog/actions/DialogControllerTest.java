package com.dialog.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.data.store.proxy.Application2;
import com.intellij.ide.BrowserUtil;
import com.q.L.L.login.LoginState;

import java.util.List;

import org.junit.jupiter.api.Test;

class DialogControllerTest {
  private static ActionView view(TestContext context) {
    return new EventBridge(Runnable::run).buildView((char) 0, (short) 0, context, 0, List.of(context.account));
  }

  @Test
  void accountsAndTheirActions() throws Exception {
    TestContext context = new TestContext();
    ActionView view = view(context);
    assertEquals(List.of(context.account), view.getState(0L, ActionView.ACCOUNTS));
    assertEquals(context.account, view.getState(0L, ActionView.SELECTED_ACCOUNT));
    assertInstanceOf(LicenseRegistry.class, view.getState(0L, ActionView.SELECTED_HANDLER));
    assertEquals(false, view.getState(0L, ActionView.ACTIONS_ENABLED));
    Application2.CURRENT.set(new TestApplication(false));
    try {
      view.openAccountPage((char) 0, (short) 0, 0);
      assertEquals(TestApplication.SITE + "getPurchaseUrl/PC/false", BrowserUtil.lastUrl);
      view.openWebsite((char) 0, (short) 0, 0);
      TestContext.await(() -> (TestApplication.SITE + "getStoreUrl").equals(BrowserUtil.lastUrl));
    } finally {
      Application2.CURRENT.set(null);
    }
  }

  @Test
  void signInIsRefused() throws Exception {
    ActionView view = view(new TestContext());
    view.cancel();
    view.refresh(0L);
    TestContext.await(() -> view.getState(0L, SessionEvents.loginState) != null);
    assertEquals(LoginState.LOGGED_OUT, ((StateEvent) view.getState(0L, SessionEvents.loginState)).getValue());
  }

  @Test
  void noCurrentAccountSelectsTheFirstAndEnablesTheActions() {
    TestContext context = new TestContext();
    context.other = true;
    ActionView view = view(context);
    assertEquals(context.account, view.getState(0L, ActionView.SELECTED_ACCOUNT));
    assertEquals(true, view.getState(0L, ActionView.ACTIONS_ENABLED));
  }
}
