/*
 * Runs the sign-in state machine of a login dialog, holding at most one running operation: a
 * LoginSession for a chosen account or a BackgroundTask for a typed code. signIn, showLogin,
 * startManualLogin and cancel stop the running operation first. Operations report back through
 * done or cancelled, which ignore reports from operations that are no longer current. Public
 * changes end in changed(), which tells the session listeners, while setState tells the
 * login-state listeners only when the state really differs. A CallbackHolder, if set, receives one
 * outcome and is then cleared.
 */
package com.q.L.L.login;

import com.app.client.core.auth.LoginStateListener;
import com.data.store.proxy.AsyncHandle;
import com.data.store.proxy.AsyncResult;
import com.data.store.proxy.AuthManager;
import com.data.store.proxy.ConsentSource;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.B.B.SignedInAccount;
import com.q.L.L.licensing.AuthUserInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sign-in state of a login dialog over the sign-in service. Changes happen on the EDT.
 */
public class ConsentModelImpl implements AccountSession {
    private final AuthManager authManager;
    private final ConsentSource source;
    /**
     * Copy-on-write lists let a listener add or remove listeners while changed() or setState is
     * still looping over them.
     */
    private final List<SessionListener> listeners = new CopyOnWriteArrayList<>();
    private final List<LoginStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private LoginState state = LoginState.LOGGED_OUT;
    private AuthUserInfo user;
    private LoginSession loginSession;
    private BackgroundTask loginTask;
    private String message;
    /**
     * This starts true and is overwritten by showLogin and startManualLogin; done reads it to
     * decide whether a failed manual sign-in gets a fresh task.
     */
    private boolean requeryAllowed = true;
    private CallbackHolder callback;

    public ConsentModelImpl(AuthManager authManager, ConsentSource source) {
        this.authManager = authManager;
        this.source = source;
    }

    @Override
    public LoginState getLoginState() {
        return state;
    }

    @Override
    public AuthUserInfo getUser() {
        return user;
    }

    @Override
    public LoginSession getLoginSession() {
        return loginSession;
    }

    @Override
    public BackgroundTask getLoginTask() {
        return loginTask;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isRequeryAllowed() {
        return requeryAllowed;
    }

    @Override
    public void addListener(long key, SessionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void register(long key, SessionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregister(SessionListener listener, long key) {
        listeners.remove(listener);
    }

    @Override
    public void addLoginStateListener(char high, short middle, LoginStateListener listener, int low) {
        stateListeners.add(listener);
    }

    @Override
    public void removeLoginStateListener(LoginStateListener listener, long key) {
        stateListeners.remove(listener);
    }

    @Override
    public void signIn(SignedInAccount account, long key) {
        stopRunning();
        message = null;
        // Passes null as the user id when no account is chosen.
        loginSession = new LoginSession(this, account == null ? null : account.getUserId());
        changed();
    }

    @Override
    public void showLogin(long key, boolean requeryAllowed, String message) {
        stopRunning();
        this.requeryAllowed = requeryAllowed;
        this.message = message;
        changed();
    }

    @Override
    public void startManualLogin(long key, boolean requeryAllowed, String message) {
        stopRunning();
        this.requeryAllowed = requeryAllowed;
        this.message = message;
        loginTask = new BackgroundTask(this);
        changed();
    }

    @Override
    public void setCallback(long key, CallbackHolder callback) {
        this.callback = callback;
    }

    @Override
    public CompletableFuture<List<SignedInAccount>> loadFuture() {
        // Fetches the accounts on the application's pooled executor so the calling thread is not
        // blocked; the future fails if getAccounts throws.
        return CompletableFuture.supplyAsync(authManager::getAccounts, AppExecutorUtil.getAppExecutorService());
    }

    @Override
    public void cancel() {
        stopRunning();
        changed();
    }

    @Override
    public void invalidate() {
        // The user is cleared before setState, so state listeners told of LOGGED_OUT already see
        // no user. A running operation is not stopped here.
        user = null;
        setState(LoginState.LOGGED_OUT);
        changed();
    }

    AsyncHandle connect(String query) {
        return authManager.connectAsync(query, source, Map.of());
    }

    @SuppressWarnings("unchecked")
    void done(LoginOperation operation, AsyncResult<?> result) {
        // This identity check drops late results from operations that were replaced or stopped,
        // such as a LoginSession result that arrives after startManualLogin.
        if (operation != loginSession && operation != loginTask) {
            return;
        }
        loginSession = null;
        loginTask = null;
        if (result.isSuccess()) {
            message = null;
            user = (AuthUserInfo) result.get();
            setState(LoginState.LOGGED_IN);
            complete((AsyncResult<AuthUserInfo>) result);
        } else {
            message = result.getMessage();
            // After a failed manual sign-in with requery allowed, a new task waits for another
            // code and the callback stays pending. Otherwise, including any failed LoginSession,
            // the failure goes to the callback.
            if (operation instanceof BackgroundTask && requeryAllowed) {
                loginTask = new BackgroundTask(this);
            } else {
                complete((AsyncResult<AuthUserInfo>) result);
            }
        }
        changed();
    }

    void cancelled(LoginOperation operation) {
        // A cancelled account session only clears itself, and only a cancelled manual task fails
        // the callback with "cancelled". Reports from operations that are not current return
        // without notifying.
        if (operation == loginSession) {
            loginSession = null;
        } else if (operation == loginTask) {
            loginTask = null;
            complete(AsyncResult.failure("cancelled"));
        } else {
            return;
        }
        changed();
    }

    private void stopRunning() {
        // Both fields are cleared before cancel runs, so if cancel reports back through cancelled,
        // the operation no longer matches and nothing is notified twice.
        LoginOperation running = loginSession != null ? loginSession : loginTask;
        loginSession = null;
        loginTask = null;
        if (running != null) {
            running.cancel(0L);
        }
    }

    private void complete(AsyncResult<AuthUserInfo> result) {
        // The field is cleared before completing, so one callback receives at most one outcome.
        CallbackHolder current = callback;
        callback = null;
        if (current != null) {
            current.complete(result);
        }
    }

    private void setState(LoginState newState) {
        // Listeners hear only real transitions; invalidate while already logged out tells none of
        // them, though changed() still runs.
        if (state != newState) {
            state = newState;
            for (LoginStateListener listener : stateListeners) {
                listener.stateChanged(newState);
            }
        }
    }

    private void changed() {
        for (SessionListener listener : listeners) {
            listener.sessionChanged(this);
        }
    }
}
