package com.data.store.proxy;

import java.lang.reflect.InvocationHandler;
import java.text.DateFormat;
import java.util.Date;

/** Formats a date for a notice. */
final class DateFormatting {
    static final InvocationHandler HANDLER = (proxy, method, args) -> DateFormat.getDateInstance().format((Date) args[0]);

    private DateFormatting() {
    }
}
