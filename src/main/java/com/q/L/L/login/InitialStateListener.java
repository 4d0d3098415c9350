package com.q.L.L.login;

/** Closes the dialog when a sign-in failed and may not be tried again. */
class InitialStateListener implements SessionListener {
    private final LoginPanel panel;

    InitialStateListener(LoginPanel panel) {
        this.panel = panel;
    }

    @Override
    public void sessionChanged(AccountSession session) {
        if (session.getLoginState() == LoginState.LOGGED_OUT && session.getMessage() != null && !session.isRequeryAllowed()
                && panel.loginTask == null && panel.loginSession == null) {
            panel.closeCallback.run();
        }
    }
}
