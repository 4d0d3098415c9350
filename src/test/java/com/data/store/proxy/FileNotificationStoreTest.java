package com.data.store.proxy;

import com.data.core.license.LicenseInfo;
import com.q.L.L.licensing.LicenseType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

class FileNotificationStoreTest {
    static final class Task implements LicenseTask<LicenseInfo> {
        final String title;
        final LicenseInfo license;
        boolean cancelled;

        Task(String title, LicenseInfo license) {
            this.title = title;
            this.license = license;
        }

        public void cancel() {
            cancelled = true;
        }

        public String getTitle() {
            return title;
        }

        public LicenseInfo getLicense() {
            return license;
        }
    }

    static final LicenseInfo REVOKED = new LicenseInfo() {
        public boolean isRevoked() {
            return true;
        }
    };

    @TempDir
    Path dir;
    final Account product = new Account("PC", "Product");
    final Account plugin = new Account("PL", "Plugin");
    final LicenseInfo held = new LicenseInfo() {};
    final Task key = new Task("Key", null);
    final Task withdrawn = new Task("Withdrawn", REVOKED);
    final Task trial = new Task("Trial", new LicenseInfo() {});
    final AtomicInteger notified = new AtomicInteger();

    FileNotificationStore store(LicenseInfo pluginLicense) {
        CacheGuard guard = new CacheGuard(dir.resolve("licences.cache"), List.of(
                new CheckResult(product, List.of(key, withdrawn, trial), CheckStatus.NONE),
                new CheckResult(plugin, List.of(), new CheckStatus(true, pluginLicense, "Licensed"))));
        guard.addListener(notified::incrementAndGet);
        return new FileNotificationStore(guard, product, LicenseType.TRIAL, new Phase("Checking licences"), "Licences");
    }

    @Test
    void answersQueriesPerAccount() {
        FileNotificationStore store = store(held);
        Account other = new Account("OT", "Other");
        assertSame(product, store.getFile());
        assertEquals(2, store.getFiles().size());
        assertTrue(store.getFileStatus(plugin).isReady());
        assertSame(held, store.getFileStatus(plugin).getLicenseInfo());
        assertFalse(store.getFileStatus(product).isReady());
        assertNull(store.getFileStatus(other));
        assertTrue(store.hasProblems(product));
        assertFalse(store.hasProblems(plugin));
        assertEquals(List.of(key, withdrawn, trial), List.copyOf(store.getProblems(product)));
        assertTrue(store.getProblems(other).isEmpty());
        assertEquals("Licensed", store.getDisplayName(plugin));
        assertEquals("Product", store.getDisplayName(product));
    }

    @Test
    void rejectsMissingScope() {
        CacheGuard guard = new CacheGuard(dir.resolve("c"), List.of());
        // the message is a hidden string, blank here
        assertThrows(IllegalArgumentException.class, () -> new FileNotificationStore(guard, product, null, null, "x"));
        assertNull(new FileNotificationStore(guard, null, LicenseType.LICENSE, null, "x").getFile());
    }

    @Test
    void appliesTaskAndSavesCache() throws Exception {
        FileNotificationStore store = store(held);
        AccountStatus status = store.addProblem(product, trial);
        assertTrue(status.isReady());
        assertSame(trial.license, status.getLicenseInfo());
        assertEquals("Trial", store.getDisplayName(product));
        assertEquals(1, notified.get());
        assertEquals(List.of("PC\ttrue\tTrial", "PL\ttrue\tLicensed"), Files.readAllLines(dir.resolve("licences.cache")));
    }

    @Test
    void refusesRevokedOrForeignTask() {
        FileNotificationStore store = store(held);
        assertFalse(store.addProblem(product, withdrawn).isReady());
        assertFalse(store.addProblem(product, new Task("Foreign", held)).isReady());
        assertNull(store.addProblem(new Account("OT", "Other"), trial));
        assertEquals(0, notified.get());
        assertFalse(Files.exists(dir.resolve("licences.cache")));
    }

    @Test
    void clearCancelsAllAndReappliesFirstValidTask() {
        FileNotificationStore store = store(held);
        store.clearProblems(product);
        assertTrue(key.cancelled && withdrawn.cancelled && trial.cancelled);
        assertEquals("Trial", store.getDisplayName(product));
        assertEquals(2, notified.get());
    }

    @Test
    void backgroundRefreshDropsRevokedLicences() throws Exception {
        FileNotificationStore store = store(REVOKED);
        store.updateInBackground(false);
        for (int i = 0; store.cacheGuard.phase == null && i < 500; i++) Thread.sleep(10);
        assertEquals("Checking licences", String.valueOf(store.cacheGuard.phase));
        assertFalse(store.getFileStatus(plugin).isReady());
        assertEquals("Plugin", store.getDisplayName(plugin));
        assertEquals(List.of("PC\tfalse\tnull", "PL\ttrue\tLicensed"), Files.readAllLines(dir.resolve("licences.cache")));
    }

    @Test
    void backgroundRefreshKeepsInstalledPluginLicence() throws Exception {
        BundledPluginDescriptor installed = new BundledPluginDescriptor(false) {
            public boolean isRevoked() {
                return true;
            }
        };
        FileNotificationStore store = store(installed);
        store.updateInBackground(false);
        for (int i = 0; store.cacheGuard.phase == null && i < 500; i++) Thread.sleep(10);
        assertTrue(store.getFileStatus(plugin).isReady());
    }

    @Test
    void initialBackgroundRefreshResetsAllResults() throws Exception {
        FileNotificationStore store = store(held);
        store.updateInBackground(true);
        for (int i = 0; store.getFileStatus(plugin).isReady() && i < 500; i++) Thread.sleep(10);
        assertFalse(store.getFileStatus(plugin).isReady());
        assertNull(store.cacheGuard.phase);
    }
}
