package com.data.store.proxy;

/** Notice of a licence in, or past, its grace period. */
public record MessageNotice(String message) implements Notice {
}
