package com.data.store.proxy;

/** Level of a LeveledNotice. */
public enum Severity {
    INFO, WARN
}
