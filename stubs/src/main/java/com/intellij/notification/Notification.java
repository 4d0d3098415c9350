// Stand-in for the host IDE's class of the same name: a notification with a title, content and actions.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;

import java.util.ArrayList;
import java.util.List;

/**
 * expire() only sets a flag here, whereas in the IDE it also hides the shown balloon.
 */
public class Notification {
    private final String title;
    private final String content;
    private final NotificationType type;
    private final List<AnAction> actions = new ArrayList<>();
    private volatile boolean expired;

    public Notification(String title, String content, NotificationType type) {
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public NotificationType getType() {
        return type;
    }

    public Notification addAction(AnAction action) {
        actions.add(action);
        return this;
    }

    public List<AnAction> getActions() {
        return actions;
    }

    public void expire() {
        expired = true;
    }

    public boolean isExpired() {
        return expired;
    }
}
