// Stand-in for the host IDE's class of the same name: a kind of message, named by its listener interface.
package com.intellij.util.messages;

public final class Topic<L> {
    private final Class<L> listenerClass;

    public Topic(Class<L> listenerClass) {
        this.listenerClass = listenerClass;
    }

    public Class<L> getListenerClass() {
        return listenerClass;
    }
}
