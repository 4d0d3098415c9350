/*
 * Keeps the label in step with the session: each session change sets it to the signed-in user's
 * id, or to empty text when there is none.
 */
package com.q.L.L.licensing;

import com.q.L.L.login.AccountSession;

import javax.swing.JLabel;

/** Shows who is signed in. */
public class FooterPanel extends JLabel {
    public FooterPanel(AccountSession session, long key) {
        session.addListener(key, changed -> {
            AuthUserInfo user = changed.getUser();
            setText(user != null && user.getId() != null ? user.getId() : "");
        });
    }
}
