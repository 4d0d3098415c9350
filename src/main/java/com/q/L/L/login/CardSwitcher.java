/*
 * Chooses the visible card of a CardLayout container and reacts to both session and login-state
 * changes by running the same check. It relies on cards named after LOGGED_IN and LOGGED_OUT, with
 * the code-entry card added last.
 */
package com.q.L.L.login;

import com.app.client.core.auth.LoginStateListener;

import java.awt.CardLayout;

import javax.swing.JPanel;

/** Shows the card of the session's state: signed in, waiting for a code (the last card), or choosing an account. */
class CardSwitcher implements SessionListener, LoginStateListener {
    private final LoginPanel panel;
    private final CardLayout cardLayout;
    private final JPanel container;

    CardSwitcher(LoginPanel panel, CardLayout cardLayout, JPanel container) {
        this.panel = panel;
        this.cardLayout = cardLayout;
        this.container = container;
    }

    @Override
    public void sessionChanged(AccountSession session) {
        // Being signed in wins even when a login task is set; a pending task alone selects the
        // last card.
        if (session.getLoginState() == LoginState.LOGGED_IN) {
            cardLayout.show(container, LoginState.LOGGED_IN.name());
        } else if (session.getLoginTask() != null) {
            cardLayout.last(container);
        } else {
            cardLayout.show(container, LoginState.LOGGED_OUT.name());
        }
    }

    @Override
    public void stateChanged(LoginState state) {
        // The whole session is read again from the panel, ignoring the state passed in.
        sessionChanged(panel.session);
    }
}
