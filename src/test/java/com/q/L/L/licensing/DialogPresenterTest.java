/*
 * Drives DialogPresenter.handle over a Context with no tasks, so the product holds no licence.
 * Context.press or a separate user thread answers each dialog. The results are read right after
 * handle returns, relying on the dialogs being answered by then. The tests run in order because
 * LicenseGuard's first-start state carries over between them. Before each test an Application2 is
 * installed whose isEap returns the eap field, and it is removed after.
 */
package com.q.L.L.licensing;

import com.app.ide.plugin.LinkBuilder;
import com.data.store.proxy.Application2;
import com.data.store.proxy.UserAccount;
import com.q.L.L.login.LoginPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/** The licence dialog the host asks for, cancelled as soon as it shows; the first start comes once per run. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DialogPresenterTest {
  private final Context context = new Context();
  /**
   * isEap reads this field at call time, so a test can set it after setup and still have it take
   * effect.
   */
  private boolean eap;

  @BeforeEach
  void application() {
    Application2.CURRENT.set(new Application2() {
      public boolean isEap(long key) {
        return eap;
      }

      public UserAccount getAccount() {
        return null;
      }

      public Urls getUrls() {
        return null;
      }

      public BuildInfo getBuildInfo() {
        return null;
      }

      public LinkBuilder getDialogs() {
        return null;
      }
    });
  }

  @AfterEach
  void noApplication() {
    Application2.CURRENT.set(null);
  }

  /** First start, no licence yet: the settings form; closing it ends the first start. */
  @Test
  @Order(1)
  void firstStartShowsTheSettingsForm() {
    // -1 presses the last plain button of the one dialog expected.
    List<Window> shown = Context.press(-1, 1);
    new DialogPresenter().handle('a', context, (short) 1, 2);
    assertEquals(1, shown.size());
    // Once closed, the first start no longer counts as pending, which is why every later test
    // takes the non-first path.
    assertFalse(LicenseGuard.isInitialStartPending());
  }

  private static boolean isList(Window dialog) {
    return !Context.find(dialog, JList.class, new ArrayList<>()).isEmpty();
  }

  /** Later, the unlicensed paid product gets the notice before the list form. */
  @Test
  @Order(2)
  void unlicensedProductGetsTheNoticeThenTheList() {
    List<Window> shown = Context.press(-1, 2);
    new DialogPresenter().handle('a', context, (short) 1, 2);
    assertEquals(2, shown.size());
    // The two forms differ in that only the list form contains a JList.
    assertFalse(isList(shown.get(0)));
    assertTrue(isList(shown.get(1)));
  }

  @Test
  @Order(3)
  void earlyAccessBuildGoesStraightToTheList() {
    eap = true;
    List<Window> shown = Context.press(-1, 1);
    new DialogPresenter().handle('a', context, (short) 1, 2);
    assertTrue(isList(shown.get(0)));
  }

  private static Window shown(Predicate<Window> which) throws InterruptedException {
    // Polls every 50 ms for up to 20 s for a showing window the predicate accepts.
    for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
      for (Window window : Window.getWindows()) {
        if (window.isShowing() && which.test(window)) {
          return window;
        }
      }
    }
    throw new AssertionError("no such window");
  }

  private static void click(Window dialog, String text) {
    // The button is matched by text on the event thread. If none matches, orElseThrow throws
    // there, not in the caller.
    SwingUtilities.invokeLater(() -> Context.find(dialog, JButton.class, new ArrayList<>()).stream()
        .filter(button -> text.equals(button.getText())).findFirst().orElseThrow().doClick());
  }

  /** Log in, in the list form, opens the sign-in dialog at its size; closing it leaves the list form. */
  @Test
  @Order(4)
  void logInInTheListFormOpensTheSignInDialog() throws Exception {
    eap = true;
    CompletableFuture<Window> signIn = new CompletableFuture<>();
    // Plays the user on its own thread while handle runs on the test thread.
    Thread user = new Thread(() -> {
      try {
        Window list = shown(DialogPresenterTest::isList);
        click(list, "login");
        Window dialog = shown(window -> !Context.find(window, LoginPanel.class, new ArrayList<>()).isEmpty());
        signIn.complete(dialog);
        // invokeAndWait makes sure the closing event has been handled before Cancel is pressed in
        // the list form.
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        click(list, "Cancel");
      } catch (Throwable t) {
        signIn.completeExceptionally(t);
        for (Window window : Window.getWindows()) {
          SwingUtilities.invokeLater(window::dispose);
        }
      }
    });
    user.setDaemon(true);
    user.start();
    new DialogPresenter().handle('a', context, (short) 1, 2);
    Window dialog = signIn.get(20, TimeUnit.SECONDS);
    assertFalse(dialog.isShowing());
    // A size above one pixel each way shows the sign-in dialog was laid out before it closed.
    assertTrue(dialog.getWidth() > 1 && dialog.getHeight() > 1);
  }
}
