/*
 * Ties each licence notification level to one platform NotificationType, fixed per constant and
 * returned by toType.
 */
package com.plugin.ide.core.proxy;

import com.intellij.notification.NotificationType;

/** The level a licence notification names. */
public enum NotificationLevel {
    ERR(NotificationType.ERROR), WARN(NotificationType.WARNING), INFO(NotificationType.INFORMATION);

    private final NotificationType type;

    NotificationLevel(NotificationType type) {
        this.type = type;
    }

    public NotificationType toType() {
        return type;
    }
}
