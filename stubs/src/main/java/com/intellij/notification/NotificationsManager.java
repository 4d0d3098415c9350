// Stand-in for the host IDE's class of the same name: the notifications posted and not expired (none is drawn).
package com.intellij.notification;

import java.lang.reflect.Array;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NotificationsManager {
    private static final NotificationsManager INSTANCE = new NotificationsManager();
    private final List<Notification> posted = new CopyOnWriteArrayList<>();

    public static NotificationsManager getNotificationsManager() {
        return INSTANCE;
    }

    void add(Notification notification) {
        posted.add(notification);
    }

    @SuppressWarnings("unchecked")
    public <T extends Notification> T[] getNotificationsOfType(Class<T> type, Object project) {
        posted.removeIf(Notification::isExpired);
        return posted.stream().filter(type::isInstance).toArray(n -> (T[]) Array.newInstance(type, n));
    }
}
