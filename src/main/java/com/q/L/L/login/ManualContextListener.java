package com.q.L.L.login;

/** The manual sign-in has no signed-in card: once signed in, the dialog finishes. */
class ManualContextListener implements SessionListener {
    private final LoginPanel panel;

    ManualContextListener(LoginPanel panel) {
        this.panel = panel;
    }

    @Override
    public void sessionChanged(AccountSession session) {
        if (session.getLoginState() == LoginState.LOGGED_IN) {
            panel.finish(0L);
        }
    }
}
