package com.q.L.L.login;

import com.intellij.ui.components.ActionLink;

/** Shows the header's cancel link while a manual sign-in runs. */
class CancelLinkUpdater implements SessionListener {
    private final LoginPanel panel;
    private final ActionLink link;

    CancelLinkUpdater(LoginPanel panel, ActionLink link) {
        this.panel = panel;
        this.link = link;
    }

    @Override
    public void sessionChanged(AccountSession session) {
        link.setVisible(panel.loginTask != null);
    }
}
