package com.data.store.proxy;

/** Notice for a rule whose licence is in its grace period until graceEnd. */
public record ValueNotice(RuleSpec rule, Object graceEnd) implements Notice {
}
