package com.q.L.L.login;

/** Keeps the panel's running sign-in operations up to date; registered first, so the other listeners see them. */
class SessionStateListener implements SessionListener {
    private final LoginPanel panel;

    SessionStateListener(LoginPanel panel) {
        this.panel = panel;
    }

    @Override
    public void sessionChanged(AccountSession session) {
        panel.loginSession = session.getLoginSession();
        panel.loginTask = session.getLoginTask();
    }
}
