package com.q.L.L.login;

import com.intellij.ui.components.JBBox;

/** Shows the "verifying" row while the sign-in with a chosen account runs. */
class VerifyingBoxUpdater implements SessionListener {
    private final LoginPanel panel;
    private final JBBox box;

    VerifyingBoxUpdater(LoginPanel panel, JBBox box) {
        this.panel = panel;
        this.box = box;
    }

    @Override
    public void sessionChanged(AccountSession session) {
        box.setVisible(panel.loginSession != null);
    }
}
