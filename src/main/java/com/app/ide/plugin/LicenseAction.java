package com.app.ide.plugin;

/** What the user is to do after a paid-licence prompt. */
public enum LicenseAction {
    EnterPaidLicense
}
