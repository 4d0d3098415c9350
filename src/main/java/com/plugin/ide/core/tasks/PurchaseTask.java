/*
 * Asks the licence server for a floating licence for the user, stores the first entry returned and
 * passes it to the request's callback. prepare, cleanUp and cancel all clear the stored licence,
 * and getLicense reads it. The licence field is volatile, so a result stored on one thread is seen
 * by the others.
 */
package com.plugin.ide.core.tasks;

import com.data.core.license.LicenseInfo;
import com.data.store.proxy.CacheEntry;
import com.data.store.proxy.LicenseClient;
import com.data.store.proxy.LicenseFault;
import com.data.store.proxy.LicenseMode;
import com.data.store.proxy.LicenseRequest;
import com.data.store.proxy.LicenseTask;
import com.plugin.ide.core.PurchaseException;
import com.q.L.L.licensing.AuthUserInfo;

import java.util.List;

/** Licenses an account with a floating licence from a licence server. */
public class PurchaseTask implements LicenseTask<LicenseInfo> {
    private final LicenseClient client;
    private final String title;
    private final AuthUserInfo user;
    private volatile LicenseInfo license;

    public PurchaseTask(LicenseClient client, String title, AuthUserInfo user) {
        this.client = client;
        this.title = title;
        this.user = user;
    }

    public void prepare() {
        license = null;
    }

    /** Asks the licence server for a floating licence and hands it to the request's callback. */
    public void start(PurchaseRequest request) throws PurchaseException {
        try {
            // The request names no activation codes, unlike LicenseKeyTask, which sends exactly
            // one.
            List<CacheEntry> entries = client.requestLicense(new LicenseRequest(user, LicenseMode.FLOATING, List.of())).getEntries();
            // No entries gives null, which is stored and handed to the callback instead of being
            // thrown.
            license = entries.isEmpty() ? null : entries.get(0);
        } catch (LicenseFault fault) {
            // A fault becomes a PurchaseException with the fault's detail and reset set to false;
            // the callback is then never called.
            throw new PurchaseException(fault.getMessage(), fault.getDetail(), false, fault);
        }
        // Reached only after a request that did not fault, and it runs on the calling thread.
        request.complete(license);
    }

    public void cleanUp() {
        license = null;
    }

    @Override
    public void cancel() {
        cleanUp();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public LicenseInfo getLicense() {
        return license;
    }
}
