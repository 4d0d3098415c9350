package com.plugin.ide.core.tasks;

import com.data.core.license.LicenseInfo;
import com.data.store.proxy.CacheEntry;
import com.data.store.proxy.LicenseClient;
import com.data.store.proxy.LicenseFault;
import com.data.store.proxy.LicenseRequest;
import com.data.store.proxy.LicenseTask;

import java.util.List;

/** Licenses an account with one of the licences the licence server gives its user; the one selected is its licence. */
public class LicenseRequestTask implements LicenseTask<LicenseInfo> {
    private final LicenseClient client;
    private final String title;
    private volatile List<CacheEntry> available = List.of();
    private volatile LicenseInfo selected;

    public LicenseRequestTask(LicenseClient client, String title) {
        this.client = client;
        this.title = title;
    }

    /** Asks the licence server for the request's licences; the first one given is selected. */
    public void submit(LicenseRequest request) throws LicenseFault {
        available = client.requestLicense(request).getEntries();
        selected = available.isEmpty() ? null : available.get(0);
    }

    public List<CacheEntry> getAvailable() {
        return available;
    }

    public void select(LicenseInfo license) {
        selected = license;
    }

    public LicenseInfo getSelected() {
        return selected;
    }

    @Override
    public void cancel() {
        selected = null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public LicenseInfo getLicense() {
        return selected;
    }
}
