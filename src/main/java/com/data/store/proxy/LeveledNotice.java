package com.data.store.proxy;

/** Notice of a licence ending in daysUntil days. */
public record LeveledNotice(int daysUntil, Severity severity, String message) implements Notice {
}
