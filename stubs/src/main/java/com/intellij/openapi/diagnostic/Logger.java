// Stand-in for the host IDE's class of the same name: plain logging through java.util.logging.
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;

/**
 * error() only logs at SEVERE here, whereas the IDE also reports logged errors in its UI.
 */
public final class Logger {
    private final java.util.logging.Logger log;

    private Logger(String name) {
        log = java.util.logging.Logger.getLogger(name);
    }

    public static Logger getInstance(Class<?> type) {
        return new Logger(type.getName());
    }

    public static Logger getInstance(String category) {
        return new Logger(category);
    }

    public void debug(Throwable t) {
        log.log(Level.FINE, "", t);
    }

    public void info(String message) {
        log.info(message);
    }

    public void warn(String message, Throwable t) {
        log.log(Level.WARNING, message, t);
    }

    public void error(String message) {
        log.severe(message);
    }

    public void error(Throwable t) {
        log.log(Level.SEVERE, String.valueOf(t), t);
    }

    public void error(String message, Throwable t) {
        log.log(Level.SEVERE, message, t);
    }
}
