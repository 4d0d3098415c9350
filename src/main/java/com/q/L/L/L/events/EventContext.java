/*
 * Names the dialog in which a usage event was recorded.
 */
package com.q.L.L.L.events;

public enum EventContext {
    StartTrialDialog,
    LoginDialog
}
