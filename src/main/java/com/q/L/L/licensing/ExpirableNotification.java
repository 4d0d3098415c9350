package com.q.L.L.licensing;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

/** The plug-in's own notification, so that only its own ones are expired. */
final class ExpirableNotification extends Notification {
    ExpirableNotification(String title, String content, long key, NotificationType type) {
        super(title, content, type);
    }
}
