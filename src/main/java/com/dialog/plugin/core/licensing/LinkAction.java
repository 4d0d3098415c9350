package com.dialog.plugin.core.licensing;

/** What a banner link hands to its action: the link's place on screen, if any. */
public interface LinkAction {
}
