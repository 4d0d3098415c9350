package com.plugin.core.common.licensing.actions;

/** A node of the licence dialog. */
public interface DialogNode {
}
