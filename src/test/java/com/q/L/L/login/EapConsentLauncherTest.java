/*
 * Exercises EapConsentLauncher's modal dialogs by answering them from a background thread. Each
 * test calls answer() before the blocking call that shows a dialog. The answering thread finds the
 * newly shown JDialog and runs the given clicks on the EDT; the launcher call then returns and the
 * test reads the stored EAP consent through eapConsentGiven(). Sign-in goes through
 * LoginPanelTest.TestService, which accepts the code "good" as user-1.
 */
package com.q.L.L.login;

import com.data.store.proxy.AsyncResult;
import com.data.store.proxy.ConsentSource;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ui.components.JBTextField;
import com.q.L.L.licensing.AuthUserInfo;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static com.q.L.L.login.LoginPanelTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EapConsentLauncherTest {
    /**
     * A concurrent set, because answering threads write to it. It is static, so a dialog answered
     * in one test is skipped by later ones even while it is still closing.
     */
    private static final java.util.Set<Window> ANSWERED = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Waits for the next modal dialog to show (one not answered yet: a closed one may still show), then answers it on the EDT. */
    static void answer(Consumer<JDialog> user) {
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    for (Window window : Window.getWindows()) {
                        // add returns false for a window already handled, so this one call both
                        // checks and marks the dialog.
                        if (window instanceof JDialog && window.isShowing() && ANSWERED.add(window)) {
                            // Runs on the EDT; while the modal dialog blocks the test thread, its
                            // own event loop still dispatches these events, so the clicks take
                            // effect.
                            SwingUtilities.invokeAndWait(() -> user.accept((JDialog) window));
                            return;
                        }
                    }
                    Thread.sleep(20);
                }
            } catch (Exception e) {
                // This is thrown on the daemon thread, not the test thread.
                throw new IllegalStateException(e);
            }
        });
        // Daemon, so a dialog that never shows does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    static JButton shownButton(JDialog dialog) {
        // The exact-class check skips JButton subclasses, and isShowing skips buttons on hidden
        // cards. The result is the first plain button on screen.
        return find(dialog, JButton.class).stream().filter(b -> b.isShowing() && b.getClass() == JButton.class).findFirst().orElseThrow();
    }

    static boolean eapConsentGiven() {
        return ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst().get(0).isAccepted();
    }

    @Test
    void asksForTheEapConsentAndStoresTheAnswerOnlyOnOk() {
        // Resets the EAP consent to not accepted, so each test starts from false.
        ConsentOptions.getInstance().setConsents(List.of(EapConsentLauncher.findConsent(0L).derive(false)));
        answer(dialog -> {
            find(dialog, JCheckBox.class).get(0).doClick();
            // Ticking the box and then pressing Cancel must store nothing.
            find(dialog, JButton.class).stream().filter(b -> "Cancel".equals(b.getText())).findFirst().orElseThrow().doClick();
        });
        EapConsentLauncher.showEapConsent(0x92b1L, "Host");
        assertFalse(eapConsentGiven());

        answer(dialog -> {
            find(dialog, JCheckBox.class).get(0).doClick();
            find(dialog, JButton.class).stream().filter(b -> "OK".equals(b.getText())).findFirst().orElseThrow().doClick();
        });
        EapConsentLauncher.showEapConsent(0x92b1L, "Host");
        assertTrue(eapConsentGiven());
    }

    @Test
    void eapSignInGoesOnWithTheConsentOrStopsWhenClosed() {
        ConsentOptions.getInstance().setConsents(List.of(EapConsentLauncher.findConsent(0L).derive(false)));
        // Closing the window stops the sign-in, so the consent stays false.
        answer(dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        EapConsentLauncher.showConsentDialog(0x26f0L, new LoginPanelTest.TestService(), "Host");
        assertFalse(eapConsentGiven());

        answer(dialog -> {
            shownButton(dialog).doClick();
            // Queued with invokeLater so the tick and second click run after the events the first
            // click queued, once the next step is on screen.
            SwingUtilities.invokeLater(() -> {
                find(dialog, JCheckBox.class).get(0).doClick();
                shownButton(dialog).doClick();
            });
        });
        EapConsentLauncher.showConsentDialog(0x26f0L, new LoginPanelTest.TestService(), "Host");
        assertTrue(eapConsentGiven());
    }

    @Test
    void loadAsyncCompletesWithTheUserWhoSignedIn() throws Exception {
        answer(dialog -> {
            // "good" is a code TestService accepts, so the future completes with user "user-1".
            find(dialog, JBTextField.class).get(0).setText("good");
            shownButton(dialog).doClick();
        });
        CompletableFuture<AsyncResult<AuthUserInfo>> future =
                EapConsentLauncher.loadAsync(new LoginPanelTest.TestService(), ConsentSource.OTHER, "Host", Map.of());
        assertEquals("user-1", future.get(10, TimeUnit.SECONDS).get().getId());
    }
}
