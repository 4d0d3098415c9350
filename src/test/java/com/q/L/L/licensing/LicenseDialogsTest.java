package com.q.L.L.licensing;

import com.app.ide.plugin.LicenseAction;
import com.app.ide.plugin.LinkBuilder;
import com.app.ide.plugin.proxy.FailureInfo;
import com.data.core.license.LicenseInfo;
import com.data.store.proxy.Account;
import com.intellij.ide.BrowserUtil;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.awt.Window;
import java.io.IOException;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The licence dialogs, answered by pressing one of their buttons (their texts are hidden strings, so blank). */
class LicenseDialogsTest {
  private final Account account = new Account("PX", "Product X");
  private final LicenseDialogs dialogs = new LicenseDialogs(new LinkBuilder.Host() {
    public String getProductBuyUrl(String productCode) {
      return "buy/" + productCode;
    }

    public String getBuyUrl() {
      return "buy";
    }

    public String getProductStoreUrl(String productCode) {
      return "store/" + productCode;
    }

    public String getStoreUrl() {
      return "store";
    }
  });

  private static void press(int index) {
    Context.press(index, 1);
  }

  @BeforeEach
  void noPageYet() {
    BrowserUtil.lastUrl = null;
  }

  /** Evicted: the second button opens the product's buy page; the answer is always to enter a paid licence. */
  @Test
  void paidLicencePromptSendsToTheBuyPage() {
    List<Window> shown = Context.press(1, 1);
    assertEquals(LicenseAction.EnterPaidLicense, dialogs.promptPaidLicense(account, true, false));
    assertEquals("buy/PX", BrowserUtil.lastUrl);
    assertEquals(shown.get(0).getPreferredSize(), shown.get(0).getSize());
    press(0);
    assertEquals(LicenseAction.EnterPaidLicense, dialogs.promptPaidLicense(account, false, true));
    assertEquals("buy/PX", BrowserUtil.lastUrl);
  }

  @Test
  void purchaseConfirmationOpensTheStoreOrConfirms() {
    press(1);
    assertFalse(dialogs.confirmPurchase(account, false, true));
    assertEquals("store", BrowserUtil.lastUrl);
    press(0);
    assertTrue(dialogs.confirmPurchase(account, true, false));
  }

  @Test
  void offerToBuyOpensTheBuyPage() {
    press(0);
    dialogs.showDialogAndBrowse(account, false, false);
    assertEquals("buy", BrowserUtil.lastUrl);
  }

  @Test
  void failureAndErrorAreShown() {
    press(0);
    dialogs.showFailure(account, new FailureInfo("failed", new IOException("disk full")));
    press(0);
    dialogs.showErrorMessage(account);
    assertTrue(List.of(Window.getWindows()).stream().noneMatch(Window::isShowing));
  }

  /** The links come from the host; every text is made from a hidden (blank) pattern, so it is blank. */
  @Test
  void linksAndTexts() {
    assertEquals("buy/PX", dialogs.getPurchaseUrl(account, true));
    assertEquals("buy", dialogs.getPurchaseUrl(account, false));
    assertEquals(List.of("", "", "", "", "", ""), List.of(dialogs.getDialogTitle(account), dialogs.getBodyText(account),
        dialogs.getFooterText(account), dialogs.getStatusText(account, true), dialogs.formatMessage(account, "m"),
        dialogs.buildUrl("https://example.org")));
  }

  /** A plain licence's detail lines: its expiry line is blank (hidden pattern), its description stays. */
  @Test
  void detailsOfAPlainLicence() {
    LicenseInfo trial = new LicenseInfo() {
      public java.util.Date getExpirationDate() {
        return new java.util.Date();
      }

      public boolean isTrial() {
        return true;
      }

      public String getDescription() {
        return "Trial of Product X";
      }
    };
    assertEquals(List.of("Trial of Product X"), dialogs.collectDetails(account, trial));
  }
}
