package com.data.store.core;

import java.text.MessageFormat;

/** Fills a message pattern with its parameters. */
public final class Messages {
    private Messages() {
    }

    public static String format(String pattern, Object... params) {
        return MessageFormat.format(pattern, params);
    }
}
