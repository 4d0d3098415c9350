/*
 * Builds FeedbackDialog over a ConsentModelImpl whose service is TestService, then drives the
 * LoginPanel by finding components and clicking them. card(panel, i) returns the i-th child of the
 * first CardLayout panel; these tests use index 0 for the signed-out choices, 1 for the signed-in
 * card and 2 for code entry. onEdt runs each action on the EDT and then waits one more empty
 * round, so the tests assert only after the UI has settled. find is also used by
 * EapConsentLauncherTest.
 */
package com.q.L.L.login;

import com.data.store.proxy.AsyncHandle;
import com.data.store.proxy.AsyncResult;
import com.data.store.proxy.AuthManager;
import com.data.store.proxy.ConsentSource;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.BrowserUtil;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBTextField;
import com.jetbrains.B.B.SignedInAccount;
import com.q.L.L.licensing.AuthUserInfo;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LoginPanelTest {
    /**
     * One key shared by every FeedbackDialog built in these tests.
     */
    static final long DIALOG_KEY = 0x70136782fcfaL ^ 0x2e42ba4361a3L;

    /** Signs in with no query, "good" or "user-1", refuses any other code, never answers "pending"; knows one account. */
    static class TestService extends AuthManager {
        @Override
        public AsyncHandle connectAsync(String query, ConsentSource source, Map headers) {
            // A "pending" query is never completed, so its handle stays open until it is
            // cancelled.
            CompletableFuture<AsyncResult<?>> result = new CompletableFuture<>();
            if (query == null || "good".equals(query) || "user-1".equals(query)) {
                // A null query (no code typed) also succeeds, as user-1.
                result.complete(AsyncResult.success(new AuthUserInfo("user-1", null)));
            } else if (!"pending".equals(query)) {
                result.complete(AsyncResult.failure("refused"));
            }
            return new AsyncHandle(result);
        }

        @Override
        public List<SignedInAccount> getAccounts() {
            // Exactly one account, id "user-1", which the signed-out card shows as an
            // AccountButton.
            return List.of(new SignedInAccount("user-1", "Ann", "", ""));
        }
    }

    /**
     * Pre-order depth-first search that includes root itself. Tests pick components by index, so
     * they rely on this order.
     */
    static <T> List<T> find(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    static JPanel card(LoginPanel panel, int index) {
        // The index is the child's position within the first CardLayout panel found.
        return (JPanel) find(panel, JPanel.class).stream().filter(p -> p.getLayout() instanceof CardLayout)
                .findFirst().orElseThrow().getComponent(index);
    }

    static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
        // The second, empty invokeAndWait waits for events the action itself queued with
        // invokeLater. Without it, the asserts could run before those events.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void signsInWithTheTypedCodeAfterARefusal() throws Exception {
        ConsentModelImpl model = new ConsentModelImpl(new TestService(), ConsentSource.OTHER);
        FeedbackDialog dialog = new FeedbackDialog(model, DIALOG_KEY, DialogContext.ManualLoginContext, "Host");
        // Starting manual sign-in shows the code card (index 2), checked just below.
        model.startManualLogin(0L, true, null);
        JBTextField field = find(dialog.panel, JBTextField.class).get(0);
        JButton submit = find(card(dialog.panel, 2), JButton.class).get(0);
        assertTrue(card(dialog.panel, 2).isVisible());

        // " bad " is refused, after which the field must be cleared and enabled again for
        // retyping.
        onEdt(() -> { field.setText(" bad "); submit.doClick(); });
        assertEquals("refused", model.getMessage());
        assertEquals("", field.getText());
        assertTrue(field.isEnabled());

        onEdt(() -> { field.setText("good"); submit.doClick(); });
        assertEquals(LoginState.LOGGED_IN, model.getLoginState());
        assertEquals(DialogWrapper.OK_EXIT_CODE, dialog.getExitCode());
    }

    @Test
    void marksTheFieldWhenNoSignInWaitsAndClearsTheMarkOnTyping() throws Exception {
        ConsentModelImpl model = new ConsentModelImpl(new TestService(), ConsentSource.OTHER);
        FeedbackDialog dialog = new FeedbackDialog(model, DIALOG_KEY, DialogContext.ManualLoginContext, "Host");
        JBTextField field = find(dialog.panel, JBTextField.class).get(0);
        // Submitting with no sign-in started must mark the field as in error.
        onEdt(() -> find(card(dialog.panel, 2), JButton.class).get(0).doClick());
        // the error mark's property names and texts are hidden strings: all blank here
        assertEquals("", field.getClientProperty(""));
        onEdt(() -> field.setText("x"));
        assertNull(field.getClientProperty(""));
    }

    @Test
    void choosesAnAccountCancelsTheVerificationThenSignsInAndFinishes() throws Exception {
        LoadingState.APP_READY.markOccurred();
        TestService service = new TestService() {
            @Override
            public AsyncHandle connectAsync(String query, ConsentSource source, Map headers) {
                // The account-less Continue (null query) is turned into "pending", so its session
                // stays open for the cancel link; other queries pass through.
                return super.connectAsync(query == null ? "pending" : query, source, headers);
            }
        };
        ConsentModelImpl model = new ConsentModelImpl(service, ConsentSource.OTHER);
        FeedbackDialog dialog = new FeedbackDialog(model, DIALOG_KEY, DialogContext.SimpleLoginContext, "Host");
        JPanel loggedOut = card(dialog.panel, 0);
        // Accounts load asynchronously: polls up to 50 times (about a second) for the
        // AccountButton.
        for (int i = 0; i < 50 && find(loggedOut, AccountButton.class).isEmpty(); i++) {
            onEdt(() -> { });
            Thread.sleep(20);
        }
        List<ActionLink> links = find(loggedOut, ActionLink.class);
        JButton continueButton = find(loggedOut, JButton.class).stream()
                .filter(b -> !(b instanceof ActionLink) && !(b instanceof AccountButton)).findFirst().orElseThrow();

        onEdt(() -> links.get(2).doClick());
        assertEquals("", BrowserUtil.lastUrl); // the other account's page is a hidden string, blank here
        onEdt(() -> links.get(0).doClick());
        // The page opens off the EDT, so this polls for up to about 5 seconds.
        for (int i = 0; i < 250 && "".equals(BrowserUtil.lastUrl); i++) {
            Thread.sleep(20);
        }
        assertEquals("http://localhost/account", BrowserUtil.lastUrl);

        // Continue starts a pending sign-in: a session exists and the cancel link's parent is
        // shown.
        onEdt(continueButton::doClick);
        assertTrue(model.getLoginSession() != null && links.get(1).getParent().isVisible());
        // Link 1 cancels the session and hides its own row again.
        onEdt(() -> links.get(1).doClick());
        assertNull(model.getLoginSession());
        assertFalse(links.get(1).getParent().isVisible());

        // The account button signs in as user-1, switching to the signed-in card 1, whose first
        // button closes the dialog with OK.
        onEdt(() -> find(loggedOut, AccountButton.class).get(0).doClick());
        assertEquals(LoginState.LOGGED_IN, model.getLoginState());
        assertTrue(card(dialog.panel, 1).isVisible());
        onEdt(() -> find(card(dialog.panel, 1), JButton.class).get(0).doClick());
        assertEquals(DialogWrapper.OK_EXIT_CODE, dialog.getExitCode());
        // The finish event is logged asynchronously; polls up to 250 times, flushing the recorder
        // each time.
        for (int i = 0; i < 250 && VarargEventId.RECORDED.stream().noneMatch(e -> e.startsWith("finish") && e.contains("text=user-1")); i++) {
            Thread.sleep(20);
            VarargEventId.flush();
        }
        assertTrue(VarargEventId.RECORDED.stream().anyMatch(e -> e.startsWith("finish") && e.contains("text=user-1")));
    }

    @Test
    void headerLinkCancelsTheManualSignIn() throws Exception {
        ConsentModelImpl model = new ConsentModelImpl(new TestService(), ConsentSource.OTHER);
        CompletableFuture<AsyncResult<AuthUserInfo>> outcome = new CompletableFuture<>();
        // outcome receives the sign-in result; a cancelled handle fails with the message
        // "cancelled".
        model.setCallback(0L, new CallbackHolder(outcome));
        FeedbackDialog dialog = new FeedbackDialog(model, DIALOG_KEY, DialogContext.ManualLoginContext, "Host");
        // Started on the EDT because it changes the panel's cards.
        onEdt(() -> model.startManualLogin(0L, false, null));
        ActionLink cancel = find(dialog.panel, ActionLink.class).get(0);
        assertTrue(cancel.isVisible());
        onEdt(cancel::doClick);
        assertFalse(cancel.isVisible());
        assertEquals("cancelled", outcome.get(1, TimeUnit.SECONDS).getMessage());
    }
}
