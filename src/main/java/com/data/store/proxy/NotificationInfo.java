package com.data.store.proxy;

import com.plugin.ide.core.proxy.NotificationLevel;

import java.util.Collection;

/** A licence notification: its level, texts, actions and id. */
public interface NotificationInfo {
    NotificationLevel getLevel();

    String getTitle();

    String getContent();

    Collection<? extends NotificationAction> getActions();

    int getId();
}
