package com.dialog.actions;

import static com.dialog.actions.TestContext.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.data.store.proxy.RemoteItem;
import com.data.store.proxy.TicketClient;
import com.intellij.ui.components.JBTextField;
import com.q.L.L.licensing.AppSettings;
import com.q.login.ui.cards.DialogCards;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The licence dialog's cards, built over an account's panel as the first-start dialog builds them. */
class DialogCardsTest {
  private final TestContext context = new TestContext(new RemoteItem(TestContext.client(), "code", TestContext.USER),
      new TicketClient(TestContext.client(), "server", TestContext.USER, null));
  private final LicenseRegistry panel = (LicenseRegistry) new EventBridge(Runnable::run).buildPanel(context, 0L, context.account);
  private JFrame frame;

  private void show() throws Exception {
    panel.refreshLicenseState(0L);
    SwingUtilities.invokeAndWait(() -> {
      frame = new JFrame();
      frame.add(DialogCards.create(AppSettings.DIALOG, panel, () -> { }));
      frame.pack();
      frame.setVisible(true);
    });
  }

  private EventSink card() {
    return (EventSink) panel.getState(0L, PacketListener.selectedCard);
  }

  private void settled() throws Exception {
    await(() -> card().getState(0L, StateKeys.error) != null
        && !((StateEvent) card().getState(0L, StateKeys.license)).isPending());
    assertNull(((StateEvent) card().getState(0L, StateKeys.license)).getValue());
    card().publish(StateKeys.error, (char) 0, null, (short) 0, 0);
  }

  @Test
  void licenceCardSendsTheServerAndTheCodeAndTheServerRefuses() throws Exception {
    show();
    SwingUtilities.invokeAndWait(() -> click(JRadioButton.class, "LicenseServer"));
    assertEquals(Flags.LicenseServer, card().getState(0L, Connection.selectedMethod));
    // choosing the licence server with no address looks for one first
    await(() -> !((StateEvent) card().getState(0L, Connection.serverUrl)).isPending());
    card().publish(StateKeys.error, (char) 0, null, (short) 0, 0);
    SwingUtilities.invokeAndWait(() -> field().setText(TestContext.SERVER));
    assertEquals(TestContext.SERVER, ((StateEvent) card().getState(0L, Connection.serverUrl)).getValue());
    SwingUtilities.invokeAndWait(() -> click(JButton.class, ""));
    settled();
    // the way chosen by the model shows in the choice too
    card().publish(Connection.selectedMethod, (char) 0, Flags.ActivationCode, (short) 0, 0);
    SwingUtilities.invokeAndWait(() -> {
      assertTrue(showing(frame.getContentPane()).stream()
          .anyMatch(c -> c instanceof JRadioButton radio && radio.isSelected() && radio.getText().equals("ActivationCode")));
      field().setText("ABCD-1234");
      click(JButton.class, "");
    });
    settled();
    frame.dispose();
  }

  @Test
  void trialChoiceShowsTheTrialCardWhoseOptInsSetTheFlags() throws Exception {
    show();
    SwingUtilities.invokeAndWait(() -> {
      click(JRadioButton.class, "TRIAL");
      assertTrue(card() instanceof PropertyBinder);
      click(JCheckBox.class, "");
    });
    assertTrue(((PropertyBinder) card()).getFlag("", 0L));
    frame.dispose();
  }

  /** Clicks the first showing button of the type with the text. */
  private void click(Class<? extends AbstractButton> type, String text) {
    showing(frame.getContentPane()).stream().filter(c -> type.isInstance(c) && ((AbstractButton) c).getText().equals(text))
        .map(AbstractButton.class::cast).findFirst().orElseThrow().doClick();
  }

  private JBTextField field() {
    return (JBTextField) showing(frame.getContentPane()).stream().filter(JBTextField.class::isInstance).findFirst().orElseThrow();
  }

  private static List<Component> showing(Container root) {
    List<Component> found = new ArrayList<>();
    for (Component child : root.getComponents()) {
      if (child.isShowing()) {
        found.add(child);
        if (child instanceof Container container) {
          found.addAll(showing(container));
        }
      }
    }
    return found;
  }
}
