/*
 * Ties a logged request to its recorder: finish logs the request's data as a target, and complete
 * logs success together with its context.
 */
package com.q.L.L.L.events;

import com.intellij.internal.statistic.eventLog.events.FusInputEvent;

/** A request logged by {@link EventRecorder#logFinish}; its outcome is logged when it ends. */
class PendingRequest {
    private final EventRecorder recorder;
    private final EventContext context;
    private final EventData data;

    /**
     * The text and input event are accepted but not kept.
     */
    PendingRequest(EventRecorder recorder, EventContext context, EventData data, String text, FusInputEvent event) {
        this.recorder = recorder;
        this.context = context;
        this.data = data;
    }

    void finish() {
        // Always logs with a key of 0.
        recorder.logTarget(data, 0L);
    }

    void complete(boolean success, long key) {
        recorder.logCompletion(success, key, context);
    }
}
