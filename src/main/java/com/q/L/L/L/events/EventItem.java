/*
 * Values for a usage event's item field, with Other as a catch-all.
 */
package com.q.L.L.L.events;

public enum EventItem {
    Other,
    TrialNotSupported
}
