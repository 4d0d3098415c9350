/*
 * Runs one sign-in request through the model's connection and reports its end to the model at most
 * once, either as cancelled or as done with the result, delivered on the Swing event thread.
 * Cancelling before start still marks it finished.
 */
package com.q.L.L.login;

import com.data.store.proxy.AsyncHandle;

import javax.swing.SwingUtilities;

/** A sign-in running against the sign-in service; its result goes to the model on the EDT. */
public abstract class LoginOperation {
    final ConsentModelImpl model;
    private AsyncHandle handle;
    private boolean finished;

    LoginOperation(ConsentModelImpl model) {
        this.model = model;
    }

    public boolean isFinished(long key) {
        return finished;
    }

    public void cancel(long key) {
        if (!finished) {
            finished = true;
            if (handle != null) {
                handle.cancel();
            }
            model.cancelled(this);
        }
    }

    void start(String query) {
        handle = model.connect(query);
        handle.whenDone().thenAccept(result -> SwingUtilities.invokeLater(() -> {
            // This check drops a result that arrives after cancel, so the model never gets both
            // cancelled and done.
            if (!finished) {
                finished = true;
                model.done(this, result);
            }
        }));
    }

    boolean isStarted() {
        return handle != null;
    }
}
