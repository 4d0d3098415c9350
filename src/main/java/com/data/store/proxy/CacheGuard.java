package com.data.store.proxy;

import com.data.core.license.LicenseInfo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** The licence-check results of the accounts, kept in a cache file, and the checks that change them. */
public class CacheGuard {
    final List<CheckResult> items;
    private final Cache cache;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    volatile Phase phase;

    public CacheGuard(Path file, List<CheckResult> items) {
        this.items = List.copyOf(items);
        this.cache = new Cache(file);
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    void notifyListeners() {
        listeners.forEach(Runnable::run);
    }

    Cache getCache() {
        return cache;
    }

    /** Whether the task is one of the result's and holds a licence that is not revoked. */
    CheckStatus check(CheckResult result, LicenseTask<?> task, Object context) {
        LicenseInfo license = task.getLicense();
        boolean success = result.getItems().contains(task) && license != null && !license.isRevoked();
        return new CheckStatus(success, license, task.getTitle());
    }

    void refresh(boolean persist, Object context) {
        if (persist) cache.flush();
    }

    /** Drops every result's state. */
    void reset() {
        for (CheckResult result : items) result.state = CheckStatus.NONE;
    }

    /** The results whose licence passes the filter; with {@code all}, also those without a licence. */
    List<CheckResult> collect(boolean all, Predicate<LicenseInfo> filter) {
        List<CheckResult> found = new ArrayList<>();
        for (CheckResult result : items) {
            LicenseInfo license = result.getState().getCode();
            if (license == null ? all : filter.test(license)) found.add(result);
        }
        return found;
    }

    /** The accounts among the results whose licence has been revoked. */
    Set<Account> filter(List<CheckResult> results) {
        Set<Account> accounts = new HashSet<>();
        for (CheckResult result : results) {
            if (isRevoked(result)) accounts.add(result.getAccount());
        }
        return accounts;
    }

    /** Every result whose licence has been revoked loses it. */
    void refreshAll() {
        for (CheckResult result : items) {
            if (isRevoked(result)) result.state = CheckStatus.NONE;
        }
    }

    private static boolean isRevoked(CheckResult result) {
        LicenseInfo license = result.getState().getCode();
        return license != null && license.isRevoked();
    }

    void setPhase(Phase phase) {
        this.phase = phase;
    }

    /** The account of a product as the results hold it, or null (LicenseClient asks it for another product). */
    public UserAccount getCachedAccount(String productCode) {
        for (CheckResult result : items) {
            if (result.getAccount().getProductCode().equals(productCode)) {
                return new UserAccount(result.getState().getCode(), new ProductInfo(productCode));
            }
        }
        return null;
    }

    /** The cache file: one line per account, "product code, active, label". */
    final class Cache {
        private final Path file;

        Cache(Path file) {
            this.file = file;
        }

        void flush() {
            List<String> lines = new ArrayList<>();
            for (CheckResult result : items) {
                lines.add(result.getAccount().getProductCode() + '\t' + result.isActive() + '\t' + result.getState().getLabel());
            }
            try {
                Files.write(file, lines);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
