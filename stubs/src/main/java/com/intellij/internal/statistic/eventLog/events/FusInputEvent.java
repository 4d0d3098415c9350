// Stand-in for the host IDE's class: the input event that started an action.
package com.intellij.internal.statistic.eventLog.events;

import java.awt.event.ActionEvent;

public class FusInputEvent {
    private final String place;

    private FusInputEvent(String place) {
        this.place = place;
    }

    public static FusInputEvent from(ActionEvent event) {
        return event == null ? null : new FusInputEvent(event.getActionCommand());
    }

    @Override
    public String toString() {
        return "input:" + place;
    }
}
