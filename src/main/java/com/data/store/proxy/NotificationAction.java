package com.data.store.proxy;

import com.intellij.openapi.actionSystem.AnAction;

/** An action offered by a licence notification. */
public interface NotificationAction {
    AnAction getAction();
}
