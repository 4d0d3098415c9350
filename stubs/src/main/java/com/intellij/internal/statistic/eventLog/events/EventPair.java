// Stand-in for the host IDE's class: a field of a usage event and its value.
package com.intellij.internal.statistic.eventLog.events;

public class EventPair<T> {
    private final String field;
    private final T data;

    public EventPair(String field, T data) {
        this.field = field;
        this.data = data;
    }

    @Override
    public String toString() {
        return field + "=" + data;
    }
}
