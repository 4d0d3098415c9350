// Stand-in for the host IDE's class of the same name: only its banner status kinds.
package com.intellij.ui;

public class EditorNotificationPanel {
    public enum Status {
        Info, Error
    }
}
