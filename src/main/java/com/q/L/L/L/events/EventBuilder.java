package com.q.L.L.L.events;

import com.intellij.internal.statistic.eventLog.events.EventPair;

import java.util.ArrayList;
import java.util.List;

/** Collects the fields of one event; a field without a value is left out. */
class EventBuilder {
    private final List<EventPair<?>> pairs = new ArrayList<>();

    EventBuilder add(EventField field, Object value, long key) {
        if (value != null) {
            pairs.add(new EventPair<>(field.name, value));
        }
        return this;
    }

    List<EventPair<?>> build() {
        return pairs;
    }
}
