package com.q.L.L.licensing;

import com.q.L.L.login.AccountSession;
import com.q.L.L.login.SessionListener;

/** Watches the panel's sign-in; the footer shows the change itself. */
final class ChangeHandler implements SessionListener {
    ChangeHandler(AccountSession session) {
    }

    @Override
    public void sessionChanged(AccountSession session) {
    }
}
