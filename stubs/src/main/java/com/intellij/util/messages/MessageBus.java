// Stand-in for the host IDE's class of the same name: delivers each topic's messages to its subscribers.
package com.intellij.util.messages;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageBus {
    private final Map<Topic<?>, List<Object>> subscribers = new ConcurrentHashMap<>();

    public Connection simpleConnect() {
        return new Connection();
    }

    /** A listener whose every call goes to all subscribers of the topic. */
    public <L> L syncPublisher(Topic<L> topic) {
        Class<L> type = topic.getListenerClass();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            for (Object subscriber : subscribers.getOrDefault(topic, List.of())) {
                method.invoke(subscriber, args);
            }
            return null;
        }));
    }

    public final class Connection {
        public <L> void subscribe(Topic<L> topic, L listener) {
            subscribers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }
}
