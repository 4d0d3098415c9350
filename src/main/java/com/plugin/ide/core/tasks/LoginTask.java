package com.plugin.ide.core.tasks;

import com.data.core.license.LicenseInfo;
import com.data.store.proxy.LicenseTask;

/** Licenses an account with the licence of its signed-in user, which the store applies. */
public class LoginTask implements LicenseTask<LicenseInfo> {
    private final String title;

    public LoginTask(String title) {
        this.title = title;
    }

    @Override
    public void cancel() {
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public LicenseInfo getLicense() {
        return null;
    }
}
