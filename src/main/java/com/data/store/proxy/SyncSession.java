/*
 * Keeps the tasks given at construction as an unmodifiable copy, so later changes to the caller's
 * list never reach getItems.
 */
package com.data.store.proxy;

import java.util.Collection;
import java.util.List;

/** The tasks that may license one account. */
public abstract class SyncSession {
    private final List<LicenseTask<?>> items;

    SyncSession(List<LicenseTask<?>> items) {
        this.items = List.copyOf(items);
    }

    public Collection<LicenseTask<?>> getItems() {
        return items;
    }
}
