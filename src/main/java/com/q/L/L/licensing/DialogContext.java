package com.q.L.L.licensing;

import com.data.store.proxy.Account;
import com.data.store.proxy.AccountStatus;
import com.data.store.proxy.AuthManager;
import com.data.store.proxy.LicenseTask;

import java.util.Collection;

/** The model behind the licensing dialogs: the product, its plug-ins, their licence status and the tasks that license them. */
public interface DialogContext {
    /** The product the dialog is for, else the selected plug-in. */
    Account getFile();

    LicenseType getScope();

    /** The selected plug-in, if any. */
    Account getParentFile();

    /** The accounts (product and plug-ins) the dialog shows. */
    Collection<Account> getFiles();

    AccountStatus getFileStatus(Account account);

    boolean hasProblems(Account account);

    /** The tasks that may license the account. */
    Collection<LicenseTask<?>> getProblems(Account account);

    String getDisplayName(Account account);

    /** Applies a task's licence to the account. */
    AccountStatus addProblem(Account account, LicenseTask<?> task);

    void clearProblems(Account account);

    void updateInBackground(boolean initial);

    String getName();

    /** The sign-in service the dialog signs in with. */
    default AuthManager getCredentials() {
        return new AuthManager();
    }

    /** Marks the dialog's choices as saved or not; the store keeps none. */
    default void setChanged(boolean changed) {
    }

    /** The notice for the selected plug-in; the store has none. */
    default String getNotice() {
        return null;
    }

    /** Whether the dialog's choices are marked saved; the store keeps none. */
    default boolean isChanged() {
        return false;
    }

    /** The user's hold on the account's licence (the task it came from); the store tracks none, so null. */
    default AuthUserInfo getUserInfo(Account account) {
        return null;
    }
}
