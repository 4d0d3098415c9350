package com.q.L.L.login;

import com.app.client.core.auth.LoginStateListener;
import com.jetbrains.B.B.SignedInAccount;
import com.q.L.L.licensing.AuthUserInfo;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.Nullable;

/**
 * The sign-in state of the login dialogs: who is signed in, the running sign-in, and the listeners told of changes.
 */
public interface AccountSession {
    LoginState getLoginState();

    @Nullable
    AuthUserInfo getUser();

    /** The sign-in with a chosen account that is being verified, if any. */
    @Nullable
    LoginSession getLoginSession();

    /** The manual sign-in that waits for the code typed by the user, if any. */
    @Nullable
    BackgroundTask getLoginTask();

    /** The message to show on the sign-in card, if any. */
    @Nullable
    String getMessage();

    boolean isRequeryAllowed();

    void addListener(long key, SessionListener listener);

    void register(long key, SessionListener listener);

    void unregister(SessionListener listener, long key);

    void addLoginStateListener(char high, short middle, LoginStateListener listener, int low);

    void removeLoginStateListener(LoginStateListener listener, long key);

    /** Signs in with the account chosen (null: the sign-in page of the service). */
    void signIn(@Nullable SignedInAccount account, long key);

    /** Back to the sign-in card. */
    void showLogin(long key, boolean requeryAllowed, @Nullable String message);

    /** Starts the manual sign-in. */
    void startManualLogin(long key, boolean requeryAllowed, @Nullable String message);

    void setCallback(long key, CallbackHolder callback);

    CompletableFuture<List<SignedInAccount>> loadFuture();

    void cancel();

    /** Signs out. */
    void invalidate();

    default AuthUserInfo getAccount() {
        return getUser();
    }

    default AuthUserInfo getLabel() {
        return getUser();
    }

    default LoginState getStatus() {
        return getLoginState();
    }
}
