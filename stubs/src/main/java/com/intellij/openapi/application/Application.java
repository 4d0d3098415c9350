// Stand-in for the host IDE's interface of the same name: runs background work.
package com.intellij.openapi.application;

import com.intellij.util.messages.MessageBus;

import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

public interface Application {
  Future<?> executeOnPooledThread(Runnable action);

  MessageBus MESSAGE_BUS = new MessageBus();

  default boolean isDisposed() {
    return false;
  }

  default MessageBus getMessageBus() {
    return MESSAGE_BUS;
  }

  default void invokeLater(Runnable runnable, ModalityState state) {
    SwingUtilities.invokeLater(runnable);
  }
}
