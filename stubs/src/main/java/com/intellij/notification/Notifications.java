// Stand-in for the host IDE's interface of the same name: posts notifications.
package com.intellij.notification;

public interface Notifications {
    final class Bus {
        private Bus() {
        }

        public static void notify(Notification notification) {
            NotificationsManager.getNotificationsManager().add(notification);
        }
    }
}
