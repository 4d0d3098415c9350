// Stand-in for the host IDE's class: a usage event with two fields.
package com.intellij.internal.statistic.eventLog.events;

public class EventId2<T1, T2> {
    private final String eventId;
    private final String field1;
    private final String field2;

    public EventId2(String eventId, String field1, String field2) {
        this.eventId = eventId;
        this.field1 = field1;
        this.field2 = field2;
    }

    public void log(T1 value1, T2 value2) {
        VarargEventId.record(eventId + "[" + field1 + "=" + value1 + ", " + field2 + "=" + value2 + "]");
    }
}
