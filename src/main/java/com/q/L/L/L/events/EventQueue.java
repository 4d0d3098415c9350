/*
 * A static helper that flushes queued events through VarargEventId.flush.
 */
package com.q.L.L.L.events;

import com.intellij.internal.statistic.eventLog.events.VarargEventId;

final class EventQueue {
    private EventQueue() {
    }

    static void flush() {
        VarargEventId.flush();
    }
}
