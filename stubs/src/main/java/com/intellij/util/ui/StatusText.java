// Stand-in for the host IDE's class of the same name: the text an empty component shows.
package com.intellij.util.ui;

public class StatusText {
    private String text = "";

    public StatusText setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }
}
