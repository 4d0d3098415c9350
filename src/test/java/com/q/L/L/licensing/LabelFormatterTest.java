/*
 * Exercises LabelFormatter over a Context for PX with two licences. trial has a name and reports
 * isTrial. lapsed reports isRevoked, and both keep LicenseInfo's other behaviour. For each text
 * the tests check whether it comes out empty or null: trial gives empty strings, while lapsed gets
 * null for its value and summary. The second test installs an application whose LicenseDialogs has
 * a Host that records whether the buy link was asked for.
 */
package com.q.L.L.licensing;

import com.app.ide.plugin.LinkBuilder;
import com.data.core.license.LicenseInfo;
import com.data.store.proxy.Account;
import com.data.store.proxy.Application2;
import com.data.store.proxy.UserAccount;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The texts of one licence row. The keys are ones whose slots the string table has (as the callers' keys are); every
 * pattern is a hidden string, so each formatted text comes out blank.
 */
class LabelFormatterTest {
  private final Context context = new Context();
  private final LabelFormatter formatter = new LabelFormatter(context);
  private final LicenseInfo trial = new LicenseInfo() {
    public String getName() {
      return "Trial of X";
    }

    public boolean isTrial() {
      return true;
    }
  };
  private final LicenseInfo lapsed = new LicenseInfo() {
    public boolean isRevoked() {
      return true;
    }
  };

  @AfterEach
  void noApplication() {
    // Clearing CURRENT after each test keeps the application installed by
    // trialSummaryUsesTheBuyLink from reaching other tests.
    Application2.CURRENT.set(null);
  }

  @Test
  void rowTexts() {
    // render gives the account's display name, which Context takes from the account's name.
    assertEquals("Product X", formatter.render(context.product));
    assertEquals("Trial of X", formatter.getTitle(trial));
    assertEquals("", formatter.formatValue(trial, 0x353aL));
    // A revoked licence gets no value at all (null), while the trial gets a formatted one that is
    // empty.
    assertNull(formatter.formatValue(lapsed, 0x353aL));
    assertEquals("", formatter.buildLabel(trial, 0xe73eL));
    // The trial is not a held licence, so it has no date range.
    assertNull(formatter.formatDateRange(0xa060L, trial), "no due date outside a held licence");
    assertNull(formatter.buildTooltip(0x3acaL, trial));
  }

  /** The trial's buy summary asks the application's licence dialogs (LicenseDialogs) for the buy link. */
  @Test
  void trialSummaryUsesTheBuyLink() {
    AtomicBoolean asked = new AtomicBoolean();
    Application2.CURRENT.set(new Application2() {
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
        return new LicenseDialogs(new LinkBuilder.Host() {
          // Only getBuyUrl is expected to be called; the other links return null.
          public String getProductBuyUrl(String productCode) {
            return null;
          }

          public String getBuyUrl() {
            asked.set(true);
            return "buy";
          }

          public String getProductStoreUrl(String productCode) {
            return null;
          }

          public String getStoreUrl() {
            return null;
          }
        });
      }
    });
    assertEquals("", formatter.buildSummary(0xd3f3L, trial, context.product));
    assertTrue(asked.get());
    // The lapsed licence gets no buy summary at all.
    assertNull(formatter.buildSummary(0xd3f3L, lapsed, context.product));
  }
}
