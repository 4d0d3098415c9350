package com.dialog.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.data.core.license.LicenseInfo;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.licensing.LicenseType;

import java.util.List;

import org.junit.jupiter.api.Test;

class LicenseRegistryTest {
  private static final long KEY = 0x24e0L;

  private static EventSink activeCard(TestContext context) {
    LicenseRegistry panel = (LicenseRegistry) new EventBridge(Runnable::run).buildPanel(context, 0L, context.account);
    panel.refreshLicenseState(0L);
    return (EventSink) panel.getState(0L, PacketListener.selectedCard);
  }

  @Test
  void panelChoosesTheCardAndPassesTheTitle() {
    TestContext context = new TestContext();
    LicenseRegistry panel = (LicenseRegistry) new EventBridge(Runnable::run).buildPanel(context, 0L, context.account);
    panel.refreshLicenseState(0L);
    EventSink card = (EventSink) panel.getState(0L, PacketListener.selectedCard);
    assertInstanceOf(ActivationController.class, card);
    assertEquals("Licences", card.getState(0L, LicensePanelKeys.TITLE));
    card.publish(LicensePanelKeys.TITLE, (char) 0, "Activate", (short) 0, 0);
    assertEquals("Activate", panel.getState(0L, LicensePanelKeys.TITLE));
    panel.publish(PacketListener.selectedLicenseType, (char) 0, LicenseType.TRIAL, (short) 0, 0);
    assertInstanceOf(SubscriptionStateLoader.class, panel.getState(0L, PacketListener.selectedCard));
  }

  @Test
  void accountWithALicenceShowsItsLicenceCard() {
    TestContext context = new TestContext();
    context.license = new LicenseInfo() {
    };
    assertInstanceOf(CheckItem.class, activeCard(context));
  }

  @Test
  void firstLoadOfTheListWhenSignedIn() throws Exception {
    TestContext context = new TestContext();
    ActivationController card = new ActivationController(context.account, 0x35a0L, context, TestContext.signedIn(),
        Runnable::run, AppSettings.DIALOG);
    TestContext.await(() -> card.getProperty(0L, StateKeys.error) != null);
    card.setProperty(StateKeys.error, (char) 0, null, (short) 0, 0);
    LicenseRegistry panel = new LicenseRegistry(context.account, KEY, context, List.of(new CheckItem(context.account, context), card));
    panel.refreshLicenseState(0L);
    TestContext.await(() -> card.getProperty(0L, StateKeys.error) != null);
    assertNotNull(card.getProperty(0L, Connection.licenseList));
  }

  @Test
  void panelNeedsItsCards() {
    TestContext context = new TestContext();
    assertThrows(IllegalStateException.class, () -> new LicenseRegistry(context.account, KEY, context, List.of()));
    assertThrows(IllegalStateException.class,
        () -> new LicenseRegistry(context.account, KEY, context, List.of(new CheckItem(context.account, context))));
  }
}
