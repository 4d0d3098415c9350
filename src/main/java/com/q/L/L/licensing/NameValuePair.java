package com.q.L.L.licensing;

import com.data.store.proxy.NotificationAction;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.AnAction;

/** A notification action read from the payload: its text, and the page it opens. */
final class NameValuePair implements NotificationAction {
    private final String name;
    private final String value;

    NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public AnAction getAction() {
        return new AnAction(name) {
            @Override
            public void actionPerformed() {
                BrowserUtil.browse(value);
            }
        };
    }
}
