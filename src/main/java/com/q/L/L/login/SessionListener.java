package com.q.L.L.login;

/**
 * Told whenever an {@link AccountSession} changes (state, user, running sign-in or message).
 */
public interface SessionListener {
    void sessionChanged(AccountSession session);
}
