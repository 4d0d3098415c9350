// Stand-in for the host IDE's enum of the same name: how grave a notification is.
package com.intellij.notification;

public enum NotificationType {
    INFORMATION, WARNING, ERROR
}
