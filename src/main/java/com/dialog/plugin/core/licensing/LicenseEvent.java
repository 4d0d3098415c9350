package com.dialog.plugin.core.licensing;

/** A licence change told to every card of an account's panel. */
public interface LicenseEvent {
}
