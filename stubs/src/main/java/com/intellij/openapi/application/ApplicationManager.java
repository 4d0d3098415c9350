// Stand-in for the host IDE's class of the same name: the running application, a pool of background threads.
package com.intellij.openapi.application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApplicationManager {
  private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r);
    thread.setDaemon(true);
    return thread;
  });
  private static final Application APPLICATION = POOL::submit;

  private ApplicationManager() {
  }

  public static Application getApplication() {
    return APPLICATION;
  }
}
