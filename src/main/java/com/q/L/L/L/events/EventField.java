/*
 * Declares the named fields and events of the licence dialogs' usage records as shared constants;
 * EventBuilder pairs a field's name with a value to fill an event. The class also keeps a static
 * array of flow flags that any class in the package can read or replace.
 */
package com.q.L.L.L.events;

import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;

/**
 * The fields and events of the licence dialogs' usage records.
 */
public final class EventField {
    /**
     * Starts as three zeros; getFlowFlags returns this same array and setFlowFlags swaps in
     * another, so every reader shares whichever array was set last.
     */
    private static int[] flowFlags = new int[3];

    /**
     * Each field is only a name; the type of its value is whatever EventBuilder.add is given.
     */
    static final EventField SESSION_ID = new EventField("session_id");
    static final EventField ELAPSED_TIME = new EventField("elapsed_time");
    static final EventField SUCCESS = new EventField("success");
    static final EventField ENABLED = new EventField("enabled");
    static final EventField OPTION = new EventField("option");
    static final EventField FIRST_FLAG = new EventField("first");
    static final EventField LEFT = new EventField("left");
    static final EventField VISIBLE = new EventField("visible");
    static final EventField VISIBILITY_FLAG = new EventField("visibility_flag");
    static final EventField CONTEXT = new EventField("context");
    static final EventField DATA = new EventField("data");
    static final EventField INPUT = new EventField("input_event");
    static final EventField TEXT = new EventField("text");
    static final EventField MARKER = new EventField("marker");
    static final EventField EXTRA = new EventField("extra");
    static final EventField ITEM = new EventField("item");

    /**
     * Events within the package that take any number of field pairs.
     */
    static final VarargEventId FLAGS_EVENT = new VarargEventId("flags");
    static final VarargEventId PAIR_EVENT = new VarargEventId("pair");
    static final VarargEventId COUNT_EVENT = new VarargEventId("count");
    static final VarargEventId WINDOW_EVENT = new VarargEventId("window");
    static final VarargEventId VISIBILITY_EVENT = new VarargEventId("visibility");
    static final VarargEventId STATE_EVENT = new VarargEventId("state");
    static final VarargEventId REQUEST_EVENT = new VarargEventId("request");
    static final VarargEventId ACTION_EVENT = new VarargEventId("action");
    static final VarargEventId SELECTION_EVENT = new VarargEventId("selection");
    static final VarargEventId INPUT_EVENT = new VarargEventId("input");
    static final VarargEventId FINISH_EVENT = new VarargEventId("finish");
    static final VarargEventId TRACKED_EVENT = new VarargEventId("tracked");
    static final VarargEventId COMPLETION_EVENT = new VarargEventId("completion");
    static final VarargEventId RESULT_EVENT = new VarargEventId("result");
    static final VarargEventId FINISH_RESULT_EVENT = new VarargEventId("finish_result");
    static final VarargEventId LATENCY_EVENT = new VarargEventId("latency");
    static final VarargEventId ERROR_EVENT = new VarargEventId("error");
    static final VarargEventId WARNING_EVENT = new VarargEventId("warning");
    static final VarargEventId DATA_EVENT = new VarargEventId("data");
    static final VarargEventId TARGET_EVENT = new VarargEventId("target");
    /**
     * The one public event, with two Boolean fields named eviction and extension.
     */
    public static final EventId2<Boolean, Boolean> LICENSE_DIALOG = new EventId2<>("license_dialog", "eviction", "extension");

    /**
     * Package-visible so that EventBuilder can read it when it pairs a value.
     */
    final String name;

    /**
     * A private constructor, so the constants declared here are the only fields there are.
     */
    private EventField(String name) {
        this.name = name;
    }

    static int[] getFlowFlags() {
        return flowFlags;
    }

    static void setFlowFlags(int[] flags) {
        flowFlags = flags;
    }
}
