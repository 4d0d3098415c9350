package com.dialog.actions;

/** The free-use card of an account. */
public interface ChecksumItem extends EventSink {
}
