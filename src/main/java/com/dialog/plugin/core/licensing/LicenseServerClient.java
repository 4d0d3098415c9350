package com.dialog.plugin.core.licensing;

import com.data.store.proxy.TicketClient;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeoutException;

/** Finds and checks the licence server of a licence-server task. */
public class LicenseServerClient {
  private static final int TIMEOUT_MS = 5000;
  private final TicketClient server;

  public LicenseServerClient(TicketClient server) {
    this.server = server;
  }

  /** The address the task names; fails with a TimeoutException when it names none. */
  public CompletableFuture<String> findServer(long key) {
    return inBackground(() -> {
      String host = server.getServerHost();
      if (host == null) {
        throw new TimeoutException();
      }
      return host;
    });
  }

  /** Whether a server answers at the address; fails with the connection's error, a timeout as TimeoutException. */
  public CompletableFuture<Boolean> checkServer(char keyChar, short keyShort, String url, int keyInt) {
    return inBackground(() -> {
      HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);
      try {
        return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
      } catch (SocketTimeoutException e) {
        throw new TimeoutException(e.getMessage());
      } finally {
        connection.disconnect();
      }
    });
  }

  // Completes with the job's own exception, not a CompletionException, so callers can tell its kind.
  private static <T> CompletableFuture<T> inBackground(Callable<T> job) {
    CompletableFuture<T> future = new CompletableFuture<>();
    CompletableFuture.runAsync(() -> {
      try {
        future.complete(job.call());
      } catch (Exception e) {
        future.completeExceptionally(e);
      }
    });
    return future;
  }
}
