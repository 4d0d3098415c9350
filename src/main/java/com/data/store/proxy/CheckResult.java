package com.data.store.proxy;

import java.util.List;

/** The licence-check result of one account: its current state and the tasks that may license it. */
public final class CheckResult extends SyncSession {
    private final Account account;
    volatile CheckStatus state;

    public CheckResult(Account account, List<LicenseTask<?>> tasks, CheckStatus state) {
        super(tasks);
        this.account = account;
        this.state = state;
    }

    public Account getAccount() {
        return account;
    }

    public boolean isActive() {
        return state.isSuccess();
    }

    /** Whether there are tasks to license the account with. */
    public boolean isPresent() {
        return !getItems().isEmpty();
    }

    public CheckStatus getState() {
        return state;
    }

    /** Takes the task's licence as the account's state. */
    public void updateTask(LicenseTask<?> task, boolean active) {
        state = new CheckStatus(active, task.getLicense(), task.getTitle());
    }
}
