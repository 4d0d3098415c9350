/*
 * Builds the licence server card and the sign-in option row over Model, a BaseController that also
 * implements Connection and records each requested action in calls instead of performing it. Each
 * test runs entirely inside one invokeAndWait, so building, showing in a packed JFrame, clicking
 * and checking all happen on the EDT. Data flows both ways: typing in the card writes
 * Connection.serverUrl into the model, and model.publish pushes values back into the card.
 */
package com.q.login.ui.cards;

import com.data.store.proxy.CacheEntry;
import com.dialog.actions.BaseController;
import com.dialog.actions.Components;
import com.dialog.actions.Connection;
import com.dialog.actions.SessionEvents;
import com.dialog.actions.StateEvent;
import com.dialog.actions.Cancellable;
import com.intellij.ui.components.JBPanel;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.login.LoginState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CardsTest {
  /** The cards' model: the dialog models' property bag, recording the actions the cards ask for. */
  static class Model extends BaseController implements Connection {
    /**
     * Order matters: the tests compare the whole list with List.of.
     */
    final List<String> calls = new ArrayList<>();

    Model() {
      // AppSettings.DIALOG is the same settings object the tests pass to the cards.
      super(AppSettings.DIALOG);
    }

    public void activateLicense(long key, CacheEntry entry) { calls.add("apply"); }
    public void openPortal(long key) { calls.add("help"); }
    public void loadLicenses(long key) { calls.add("refetch"); }
    public void openPurchasePage(char c, short s, int i) { calls.add("browse"); }
    /**
     * findServer gives null, and checkServer gives a future that never completes, so a started
     * check never finishes.
     */
    public Cancellable findServer(long key) { calls.add("find"); return null; }
    public void activateOnServer() { calls.add("connect"); }
    public CompletionStage checkServer(long key) { calls.add("check"); return new CompletableFuture<>(); }
    /**
     * Records nothing, so activateByCode never shows up in calls.
     */
    public CompletionStage activateByCode(String name, long key) { return null; }
  }

  @Test
  void serverCardSendsTheTypedAddressAndConnectsOnlyToAValidOne() throws Exception {
    Model model = new Model();
    SwingUtilities.invokeAndWait(() -> {
      LicenseServerPanel card = new LicenseServerPanel(AppSettings.DIALOG, model, (char) 0, (short) 0, DialogCards.SERVER_KEY, () -> { });
      JFrame frame = show(card);
      JButton connect = buttons(card).get(0);
      card.urlField.setText("licences.example.test");
      // Typing an address must store it in the model under serverUrl at once and enable the
      // connect button.
      assertEquals("licences.example.test", ((StateEvent) model.getState(0, Connection.serverUrl)).getValue());
      assertTrue(connect.isEnabled());
      connect.doClick();
      assertEquals(List.of("connect"), model.calls);
      // An empty address is stored too, but it must disable connect.
      card.urlField.setText("");
      assertEquals("", ((StateEvent) model.getState(0, Connection.serverUrl)).getValue());
      assertFalse(connect.isEnabled());
      // The reverse path: a value published on the model must replace the field's text.
      model.publish(Connection.serverUrl, (char) 0, Components.of("other.example.test"), (short) 0, 0);
      assertEquals("other.example.test", card.urlField.getText());
      // Button 3 records "help" and button 1 records "check". Since the check future never
      // completes, connect stays disabled.
      buttons(card).get(3).doClick();
      buttons(card).get(1).doClick();
      assertEquals(List.of("connect", "help", "check"), model.calls);
      assertFalse(connect.isEnabled());
      frame.dispose();
    });
  }

  @Test
  void signInSectionFollowsTheLoginState() throws Exception {
    Model model = new Model();
    SwingUtilities.invokeAndWait(() -> {
      JLabel signedIn = new JLabel("in");
      JLabel waiting = new JLabel("waiting");
      List<Object> seen = new ArrayList<>();
      // seen receives each login state the row is told of.
      LoginCardPanel<?> section = ComponentFactory.createOptionRow(AppSettings.DIALOG, model, new JBPanel<>(), DialogCards.SECTION_KEY,
          signedIn, waiting, seen::add, true);
      JFrame frame = show(section);
      model.publish(SessionEvents.loginState, (char) 0, Components.of(LoginState.LOGGED_IN), (short) 0, 0);
      assertTrue(signedIn.isVisible());
      // Components.pending() swaps the visible label from signedIn to waiting. Two publishes give
      // two entries in seen.
      model.publish(SessionEvents.loginState, (char) 0, Components.pending(), (short) 0, 0);
      assertTrue(waiting.isVisible());
      assertFalse(signedIn.isVisible());
      assertEquals(2, seen.size());
      frame.dispose();
    });
  }

  static JFrame show(JPanel card) {
    JFrame frame = new JFrame();
    frame.add(card);
    frame.pack();
    frame.setVisible(true);
    // isShowing is true only once the card sits in a visible window, hence pack and setVisible
    // first.
    assertTrue(card.isShowing());
    return frame;
  }

  /** The buttons under the root, depth first. */
  static List<JButton> buttons(java.awt.Container root) {
    List<JButton> found = new ArrayList<>();
    for (java.awt.Component child : root.getComponents()) {
      if (child instanceof JButton button) {
        found.add(button);
      } else if (child instanceof java.awt.Container container) {
        found.addAll(buttons(container));
      }
    }
    return found;
  }
}
