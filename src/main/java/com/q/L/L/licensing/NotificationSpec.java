/*
 * Exposes a parsed licence notification through NotificationInfo. The getters hand back the level,
 * title, message and action list given to the constructor, and getId turns the stored id text into
 * a number on each call.
 */
package com.q.L.L.licensing;

import com.data.store.proxy.NotificationAction;
import com.data.store.proxy.NotificationInfo;
import com.plugin.ide.core.proxy.NotificationLevel;

import java.util.List;

/** A licence notification read from its XML payload. */
final class NotificationSpec implements NotificationInfo {
    private final NotificationLevel level;
    private final String message;
    private final String title;
    private final String id;
    /**
     * The list is stored as passed, not copied, so getActions returns the caller's list.
     */
    private final List<NotificationAction> actions;

    NotificationSpec(NotificationLevel level, String message, String title, String id, List<NotificationAction> actions) {
        this.level = level;
        this.message = message;
        this.title = title;
        this.id = id;
        this.actions = actions;
    }

    @Override
    public NotificationLevel getLevel() {
        return level;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return message;
    }

    @Override
    public List<NotificationAction> getActions() {
        return actions;
    }

    /** The id of the in-product notification, -1 when the payload names none. */
    @Override
    public int getId() {
        try {
            // The id is trimmed first, so " 42 " gives 42, while text such as "abc" throws
            // NumberFormatException, which is caught below.
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
