package com.plugin.core.common.licensing.actions.cards;

import com.plugin.core.common.licensing.actions.DialogNode;
import com.q.L.L.licensing.LinkedPanel;

/** A dialog node that links a licence panel. */
public interface NodeAdapter extends DialogNode {
    LinkedPanel create(char keyChar, short keyShort, int keyInt);
}
