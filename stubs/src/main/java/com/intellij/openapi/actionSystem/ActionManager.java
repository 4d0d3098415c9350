// Stand-in for the host IDE's class of the same name: no registered actions here.
package com.intellij.openapi.actionSystem;

public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public AnAction getAction(String id) {
        return null;
    }
}
