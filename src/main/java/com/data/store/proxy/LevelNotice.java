package com.data.store.proxy;

/** Notice for a rule whose licence ends in daysLeft days. */
public record LevelNotice(RuleSpec rule, int daysLeft) implements Notice {
}
