/*
 * Licenses by activation code: a caller sets the key, and verify then asks the client for a
 * floating licence with that single key and keeps the first entry returned. getState and
 * getLicense both return that entry, and cancel clears it. The key and licence are volatile so
 * that a value written on one thread is seen by the others.
 */
package com.plugin.ide.core.tasks;

import com.data.core.license.LicenseInfo;
import com.data.store.proxy.CacheEntry;
import com.data.store.proxy.LicenseClient;
import com.data.store.proxy.LicenseFault;
import com.data.store.proxy.LicenseMode;
import com.data.store.proxy.LicenseRequest;
import com.data.store.proxy.LicenseTask;
import com.plugin.ide.core.ActivationException;
import com.q.L.L.licensing.AuthUserInfo;

import java.util.List;

/** Licenses an account by an activation code (key), which the licence server is to accept. */
public class LicenseKeyTask implements LicenseTask<CacheEntry> {
    private final LicenseClient client;
    private final String title;
    private final AuthUserInfo user;
    private volatile String key;
    private volatile CacheEntry license;

    public LicenseKeyTask(LicenseClient client, String title, AuthUserInfo user) {
        this.client = client;
        this.title = title;
        this.user = user;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The licence the key gave, null before. */
    public LicenseInfo getState() {
        return license;
    }

    /** Has the licence server check the key; its licence becomes this task's. */
    public void verify() throws ActivationException {
        try {
            // setKey must come first, because List.of throws NullPointerException for a null
            // element, so an unset key fails here.
            List<CacheEntry> entries = client.requestLicense(new LicenseRequest(user, LicenseMode.FLOATING, List.of(key))).getEntries();
            if (entries.isEmpty()) {
                // An empty answer counts as failure, with the key itself as the message and no
                // cause.
                throw new ActivationException(key, null);
            }
            // When several entries come back, only the first is kept.
            license = entries.get(0);
        } catch (LicenseFault fault) {
            // Client faults are wrapped so callers deal with one exception type, and the fault
            // stays attached as the cause.
            throw new ActivationException(fault.getMessage(), fault);
        }
    }

    @Override
    public void cancel() {
        license = null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public CacheEntry getLicense() {
        return license;
    }
}
