/*
 * On each sign-in change, asks the dialog context to refresh the licence state in the background,
 * passing false for its initial flag.
 */
package com.q.L.L.licensing;

import com.q.L.L.login.AccountSession;
import com.q.L.L.login.SessionListener;

/** Reloads the licences when the sign-in changes. */
final class ReloadListener implements SessionListener {
    private final DialogContext context;

    ReloadListener(PluginManagerPanel panel, DialogContext context) {
        this.context = context;
    }

    @Override
    public void sessionChanged(AccountSession session) {
        context.updateInBackground(false);
    }
}
