package com.q.L.L.licensing;

import com.app.ide.plugin.LinkBuilder;
import com.data.store.proxy.Application2;
import com.data.store.proxy.UserAccount;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

/** The licence dialog the host asks for, cancelled as soon as it shows; the first start comes once per run. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DialogPresenterTest {
  private final Context context = new Context();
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
    assumeTrue(LicenseGuard.isInitialStartPending(), "an earlier test class had the first start");
    List<Window> shown = Context.press(1, 1);
    new DialogPresenter().handle('a', context, (short) 1, 2);
    assertEquals(1, shown.size());
    assertFalse(LicenseGuard.isInitialStartPending());
  }

  private static boolean isList(Window dialog) {
    return !Context.find(dialog, JList.class, new ArrayList<>()).isEmpty();
  }

  /** Later, the unlicensed paid product gets the notice before the list form. */
  @Test
  @Order(2)
  void unlicensedProductGetsTheNoticeThenTheList() {
    List<Window> shown = Context.press(1, 2);
    new DialogPresenter().handle('a', context, (short) 1, 2);
    assertEquals(2, shown.size());
    assertFalse(isList(shown.get(0)));
    assertTrue(isList(shown.get(1)));
  }

  @Test
  @Order(3)
  void earlyAccessBuildGoesStraightToTheList() {
    eap = true;
    List<Window> shown = Context.press(1, 1);
    new DialogPresenter().handle('a', context, (short) 1, 2);
    assertTrue(isList(shown.get(0)));
  }
}
