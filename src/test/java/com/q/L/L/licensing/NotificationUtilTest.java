package com.q.L.L.licensing;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.ApplicationManager;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** Licence notifications posted before and after the host is ready (one stand-in host: it gets ready once). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NotificationUtilTest {
  private static Notification[] posted() {
    return NotificationsManager.getNotificationsManager().getNotificationsOfType(ExpirableNotification.class, null);
  }

  private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      Thread.sleep(20);
    }
  }

  /** Posted before the host is ready (when no earlier test class readied the one stand-in host), it waits. */
  @Test
  @Order(1)
  void notificationWaitsForTheHost() throws Exception {
    NotificationUtil.showNotification('a', (short) 1, "Waiting", "w", NotificationType.INFORMATION, 2);
    Thread.sleep(300);
    assertEquals(0, posted().length);
    LoadingState.APP_READY.markOccurred();
    await(() -> posted().length > 0);
    assertEquals("Waiting", posted()[0].getTitle());
  }

  /**
   * Shown once the host is ready; shown again, it replaces its twin. The XML payload's element names are hidden
   * strings (blank), so it is never read as a notification: it is shown as it is.
   */
  @Test
  @Order(2)
  void notificationShowsAndReplacesItsTwin() throws Exception {
    LoadingState.APP_READY.markOccurred();
    String xml = "<notification><id>7</id><message>m</message></notification>";
    NotificationUtil.showNotification('a', (short) 1, "Licence", xml, NotificationType.WARNING, 2);
    await(() -> java.util.Arrays.stream(posted()).anyMatch(n -> n.getTitle().equals("Licence")));
    Notification first = java.util.Arrays.stream(posted()).filter(n -> n.getTitle().equals("Licence")).findFirst().get();
    assertEquals(xml, first.getContent());
    assertEquals(NotificationType.WARNING, first.getType());

    NotificationUtil.showNotification('a', (short) 1, "Licence", xml, NotificationType.WARNING, 2);
    await(first::isExpired);
    assertTrue(first.isExpired());
    assertEquals(1, java.util.Arrays.stream(posted()).filter(n -> n.getTitle().equals("Licence")).count());
  }

  /** Once the host is ready, work waits for the host's start message; pool work runs at once. */
  @Test
  @Order(3)
  void workRunsWhenTheHostHasStarted() throws Exception {
    LoadingState.APP_READY.markOccurred();
    CountDownLatch started = new CountDownLatch(1);
    NotificationUtil.runWhenAppStarted(started::countDown, 5L);
    assertEquals(1, started.getCount());
    ApplicationManager.getApplication().getMessageBus().syncPublisher(AppLifecycleListener.TOPIC).appStarted();
    assertTrue(started.await(1, TimeUnit.SECONDS));

    CountDownLatch pooled = new CountDownLatch(1);
    NotificationUtil.executeWhenReady('b', pooled::countDown, (short) 3, 4);
    assertTrue(pooled.await(5, TimeUnit.SECONDS));
  }
}
