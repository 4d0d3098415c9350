// Stand-in for the host IDE's class: a usage event; log() writes it to the stand-in event log (RECORDED after flush).
package com.intellij.internal.statistic.eventLog.events;

import java.util.ArrayList;
import java.util.List;

public class VarargEventId {
    public static final List<String> RECORDED = new ArrayList<>();
    private static final List<String> PENDING = new ArrayList<>();
    private final String eventId;

    public VarargEventId(String eventId) {
        this.eventId = eventId;
    }

    public void log(List<EventPair<?>> data) {
        record(eventId + data);
    }

    static synchronized void record(String line) {
        PENDING.add(line);
    }

    public static synchronized void flush() {
        RECORDED.addAll(PENDING);
        PENDING.clear();
    }
}
