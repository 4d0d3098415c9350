// Stand-in for the sign-in service behind the login dialogs (not rebuilt): it knows no account and refuses
// every sign-in, so nothing is ever granted through it.
package com.data.store.proxy;

import com.jetbrains.B.B.SignedInAccount;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class AuthManager {
    /** Signs in with the query (an account id or a code the user typed). */
    public AsyncHandle connectAsync(String query, ConsentSource source, Map headers) {
        return new AsyncHandle(CompletableFuture.completedFuture(AsyncResult.failure("sign-in service not available")));
    }

    /** The accounts signed in on this machine. */
    public List<SignedInAccount> getAccounts() {
        return List.of();
    }

    /** Where the user adds an account. */
    public static String getAddAccountUrl(char high, short middle, int low) {
        return System.getProperty("signin.url", "http://localhost/") + "account";
    }
}
