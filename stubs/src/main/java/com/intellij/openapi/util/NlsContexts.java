// Stand-in for the host IDE's class of the same name: annotations marking user-visible texts by context.
package com.intellij.openapi.util;

public final class NlsContexts {
    private NlsContexts() {
    }

    public @interface NotificationContent {
    }

    @java.lang.annotation.Target({java.lang.annotation.ElementType.TYPE_USE, java.lang.annotation.ElementType.PARAMETER})
    public @interface DetailedDescription {
    }

    public @interface NotificationTitle {
    }

    public @interface Label {
    }

    public @interface DialogTitle {
    }

    public @interface Button {
    }

    public @interface Checkbox {
    }

    public @interface RadioButton {
    }
}
