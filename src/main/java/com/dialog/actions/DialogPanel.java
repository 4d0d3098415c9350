package com.dialog.actions;

/** The licence panel of one account. */
public interface DialogPanel extends EventSink {
}
