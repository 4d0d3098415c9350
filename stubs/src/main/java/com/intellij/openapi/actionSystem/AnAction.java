// Stand-in for the host IDE's class of the same name: an action with a text, run when chosen.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
    private final String text;

    protected AnAction(String text) {
        this.text = text;
    }

    public String getTemplateText() {
        return text;
    }

    public abstract void actionPerformed();
}
