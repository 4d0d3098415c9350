package com.q.L.L.L.events;

import com.intellij.internal.statistic.eventLog.events.EventPair;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.data.store.proxy.ReflectionHelper;
import com.q.L.L.licensing.NotificationUtil;
import com.data.store.proxy.Application2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventRecorder {
  // Reports a failed null check (codes 1..9) or an illegal state (other codes); the messages are stored encoded.
  private static void throwError(int code) {
    long key = 972812323533L;
    int[] flags = EventField.getFlowFlags();
    String format;
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        format = decodeString(2145222690 + 23808, 2145222690 + 30568, (int) key);
        break;
      default:
        format = decodeString(2145222690 + 23809, 2145222690 + 950, (int) key);
        break;
    }
    int size = code;
    if (flags != null) {
      switch (code) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
    }
    Object[] args = new Object[size];
    if (flags != null) {
      switch (code) {
        case 1:
        case 4:
        case 5:
        case 7:
        case 9:
          args[0] = decodeString(2145222690 + 23806, -2145222690 - 8037, (int) key);
          break;
        case 2:
        case 3:
          args[0] = decodeString(2145222690 + 23813, -2145222690 - 30073, (int) key);
          break;
        case 6:
          args[0] = decodeString(2145222690 + 23812, -2145222690 - 17880, (int) key);
          break;
        case 8:
          args[0] = decodeString(2145222690 + 23811, 2145222690 + 22534, (int) key);
          break;
        default:
          args[0] = decodeString(2145222690 + 23807, 2145222690 + 23475, (int) key);
          break;
      }
    }
    switch (code) {
      default:
        args[1] = decodeString(2145222690 + 23810, -2145222690 - 14508, (int) key);
        if (flags != null) {
          break;
        }
        // fall through
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        args[1] = decodeString(2145222690 + 23817, 2145222690 + 6463, (int) key);
        break;
    }
    switch (code) {
      default:
        if (flags != null) {
          break;
        }
        // fall through
      case 1:
        args[2] = decodeString(2145222690 + 23816, -2145222690 - 15066, (int) key);
        if (flags != null) {
          break;
        }
        // fall through
      case 2:
        args[2] = decodeString(2145222690 + 23815, -2145222690 - 2457, (int) key);
        if (flags != null) {
          break;
        }
        // fall through
      case 3:
        args[2] = decodeString(2145222690 + 23814, -2145222690 - 1936, (int) key);
        if (flags != null) {
          break;
        }
        // fall through
      case 4:
        args[2] = decodeString(2145222690 + 23821, -2145222690 - 28748, (int) key);
        if (flags != null) {
          break;
        }
        // fall through
      case 5:
      case 6:
        args[2] = decodeString(2145222690 + 23820, -2145222690 - 28061, (int) key);
        if (flags != null) {
          break;
        }
        // fall through
      case 7:
      case 8:
        args[2] = decodeString(2145222690 + 23819, -2145222690 - 26932, (int) key);
        if (flags != null) {
          break;
        }
        // fall through
      case 9:
        args[2] = decodeString(2145222690 + 23818, 2145222690 + 9436, (int) key);
        break;
    }
    String text = String.format(
        format, args);
    RuntimeException e;
    switch (code) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        e = new IllegalArgumentException(text);
        break;
      default:
        e = new IllegalStateException(text);
    }
    throw e;
  }

  private static final AtomicInteger idCounter;

  private final long startTime;

  protected final int sessionId;

  protected volatile PendingRequest pendingRequest;

  protected volatile TaskScheduler scheduler;

  protected void logEvent(VarargEventId event, char high, short middle, List<EventPair<?>> data, int low) {
    long key = ((long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32) ^ 0x6f7b998b3d96L;
    NotificationUtil.executeWhenReady((char) (int) (key >>> 48), () -> event.log(data), (short) (int) (key << 16 >>> 48),
        (int) (key << 32 >>> 32));
  }

  @NotNull
  protected EventBuilder newEvent(char high, short middle, int low) {
    long key = ((long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32) ^ 0x467eadeb0c31L;
    EventBuilder result = new EventBuilder().add(EventField.SESSION_ID, Integer.valueOf(this.sessionId), key)
      .add(EventField.ELAPSED_TIME, Long.valueOf(System.currentTimeMillis() - this.startTime), key);
    if (result == null) {
      throwError(0);
    }
    return result;
  }

  public void flush() {
    EventQueue.flush();
  }

  public void logFlags(boolean success, boolean enabled, long key, boolean option) {
    long builderKey = key ^ 0x522e8db1b5cL;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x435c4530176dL;
    long logKey = key ^ 0x41e338f8ece3L;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    List<EventPair<?>> pairs = newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.SUCCESS, Boolean.valueOf(success), fieldKey)
      .add(EventField.ENABLED, Boolean.valueOf(enabled), fieldKey)
      .add(EventField.OPTION, Boolean.valueOf(option), fieldKey).build();
    logEvent(EventField.FLAGS_EVENT, (char) logHigh, (short) logMiddle, pairs, logLow);
  }

  public void logPair(boolean first, long key, boolean left) {
    long builderKey = key ^ 0x7ea37359a6fL;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x41949ade965eL;
    long logKey = key ^ 0x432be7166dd0L;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    List<EventPair<?>> pairs = newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.FIRST_FLAG, Boolean.valueOf(first), fieldKey)
      .add(EventField.LEFT, Boolean.valueOf(left), fieldKey)
      .build();
    logEvent(EventField.PAIR_EVENT, (char) logHigh, (short) logMiddle, pairs, logLow);
  }

  public void logCount(long key) {
    long builderKey = key ^ 0x4390212fc18bL;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long logKey = key ^ 0x751f10c3634L;
    logEvent(EventField.COUNT_EVENT, (char) (int) (logKey >>> 48), (short) (int) (logKey << 16 >>> 48),
        newEvent((char) builderHigh, (short) builderMiddle, builderLow).build(), (int) (logKey << 32 >>> 32));
  }

  public void logWindow(long key) {
    long builderKey = key ^ 0x4dc61ced95f6L;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long logKey = key ^ 0x907ccce6249L;
    logEvent(EventField.WINDOW_EVENT, (char) (int) (logKey >>> 48), (short) (int) (logKey << 16 >>> 48),
        newEvent((char) builderHigh, (short) builderMiddle, builderLow).build(), (int) (logKey << 32 >>> 32));
  }

  public void logVisibility(boolean visible, long key, boolean visibilityFlag) {
    long builderKey = key ^ 0x51107e47c6cL;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x436faa0f705dL;
    long logKey = key ^ 0x41d0d7c78bd3L;
    logEvent(EventField.VISIBILITY_EVENT, (char) (int) (logKey >>> 48), (short) (int) (logKey << 16 >>> 48),
        newEvent((char) builderHigh, (short) builderMiddle, builderLow).add(EventField.VISIBLE, Boolean.valueOf(visible), fieldKey)
          .add(EventField.VISIBILITY_FLAG, Boolean.valueOf(visibilityFlag), fieldKey).build(),
        (int) (logKey << 32 >>> 32));
  }

  public void logState(long key, boolean success) {
    long builderKey = key ^ 0x141908242632L;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x5267a5cf2a03L;
    long logKey = key ^ 0x50d8d807d18dL;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    List<EventPair<?>> pairs = newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.SUCCESS, Boolean.valueOf(success), fieldKey).build();
    logEvent(EventField.STATE_EVENT, (char) logHigh, (short) logMiddle, pairs, logLow);
  }

  public void logRequest(@NotNull long key, @NotNull @Nullable EventContext context, @Nullable EventData data) {
    long builderKey = key ^ 0x665b8dee1cb2L;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x202520051083L;
    long logKey = key ^ 0x229a5dcdeb0dL;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    if (context == null) {
      throwError(1);
    }
    logEvent(EventField.REQUEST_EVENT, (char) logHigh, (short) logMiddle, newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.CONTEXT, context, fieldKey).add(EventField.DATA, data, fieldKey).build(), logLow);
  }

  public void logAction(@NotNull char high, @NotNull EventContext context, short middle, int low) {
    long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
    long builderKey = key ^ 0x6490f70e35aeL;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x22ee5ae5399fL;
    long logKey = key ^ 0x2051272dc211L;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    if (context == null) {
      throwError(2);
    }
    logEvent(EventField.ACTION_EVENT, (char) logHigh, (short) logMiddle, newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.CONTEXT, context, fieldKey).build(), logLow);
  }

  public void logSelection(@NotNull EventContext context, @Nullable EventData data, long key) {
    long builderKey = key ^ 0x28a7c2aefdc3L;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x6ed96f45f1f2L;
    long logKey = key ^ 0x6c66128d0a7cL;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    if (context == null) {
      throwError(3);
    }
    logEvent(EventField.SELECTION_EVENT, (char) logHigh, (short) logMiddle, newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.CONTEXT, context, fieldKey).add(EventField.DATA, data, fieldKey).build(), logLow);
  }

  public void logInput(@Nullable FusInputEvent event, @Nullable EventData data, @NotNull EventContext context, long key) {
    long builderKey = key ^ 0x588ec82bbdbL;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x43f64169b7eaL;
    long logKey = key ^ 0x41493ca14c64L;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    if (context == null) {
      throwError(4);
    }
    logEvent(EventField.INPUT_EVENT, (char) logHigh, (short) logMiddle, newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.INPUT, event, fieldKey).add(EventField.DATA, data, fieldKey).add(EventField.CONTEXT, context, fieldKey).build(),
        logLow);
  }

  public void finishRequest() {
    int[] flags = EventField.getFlowFlags();
    PendingRequest pending = this.pendingRequest;
    if (flags != null) {
      if (pending == null) {
        return;
      }
    }
    pending.finish();
  }

  public void logFinish(@NotNull EventContext context, @NotNull EventData data, @Nullable String text, @Nullable char high,
      @Nullable FusInputEvent event, short middle, int low) {
    long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
    long builderKey = key ^ 0x47af299a84f3L;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x1d1847188c2L;
    long logKey = key ^ 0x36ef9b9734cL;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    EventField.getFlowFlags();
    if (context == null) {
      throwError(5);
    }
    if (data == null) {
      throwError(6);
    }
    this.pendingRequest = new PendingRequest(this, context, data, text, event);

    List<EventPair<?>> pairs = newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.DATA, data, fieldKey)
      .add(EventField.TEXT, text, fieldKey)
      .add(EventField.INPUT, event, fieldKey)
      .add(EventField.CONTEXT, context, fieldKey)
      .build();

    logEvent(EventField.FINISH_EVENT, (char) logHigh, (short) logMiddle, pairs, logLow);
    if (Application2.getInstance() != null) {
      EventField.setFlowFlags(new int[3]);
    }
  }

  public void endSession(char high, short middle, boolean success, int low) {
    long key = ((long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32) ^ 0x18d095cc5bdcL;
    int[] flags = EventField.getFlowFlags();
    PendingRequest pending = this.pendingRequest;
    if (flags != null && pending != null) {
      pending.complete(success, key);
    }
    this.pendingRequest = null;
  }

  public void cancelTasks() {
    int[] flags = EventField.getFlowFlags();
    TaskScheduler current = this.scheduler;
    if (flags != null) {
      if (current == null) {
        return;
      }
    }
    current.cancel();
  }

  public void updateScheduler(boolean visible) {
    int[] flags = EventField.getFlowFlags();
    TaskScheduler current = this.scheduler;
    if (flags != null) {
      if (current == null) {
        return;
      }
    }
    current.update(visible);
  }

  public void startScheduler() {
    int[] flags = EventField.getFlowFlags();
    TaskScheduler current = this.scheduler;
    if (flags != null) {
      if (current == null) {
        return;
      }
    }
    current.start();
  }

  public void initScheduler() {
    this.scheduler = new TaskScheduler(this);
  }

  public void stopTask(long key, boolean success) {
    long schedulerKey = key ^ 0x5fad20d9e8cL;
    int high = (int) (schedulerKey >>> 48);
    int middle = (int) (schedulerKey << 16 >>> 48);
    int low = (int) (schedulerKey << 32 >>> 32);
    int[] flags = EventField.getFlowFlags();
    TaskScheduler current = this.scheduler;
    if (flags != null && current != null) {
      current.stop((char) high, (short) middle, success, low);
    }
    this.scheduler = null;
  }

  public void logTrackedEvent(boolean success, @NotNull EventContext context, @NotNull EventMarker marker, @Nullable long key,
      @Nullable EventExtra extra) {
    long builderKey = key ^ 0x222419ea3a3aL;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x645ab401360bL;
    long logKey = key ^ 0x66e5c9c9cd85L;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    if (context == null) {
      throwError(7);
    }
    if (marker == null) {
      throwError(8);
    }
    logEvent(EventField.TRACKED_EVENT, (char) logHigh, (short) logMiddle,
        newEvent((char) builderHigh, (short) builderMiddle, builderLow).add(EventField.SUCCESS, Boolean.valueOf(success), fieldKey)
          .add(EventField.CONTEXT, context, fieldKey).add(EventField.MARKER, marker, fieldKey).add(EventField.EXTRA, extra, fieldKey)
          .build(), logLow);
  }

  public void logCompletion(boolean success, @NotNull long key, @NotNull EventContext context) {
    long builderKey = key ^ 0x6d626fc8722L;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x40a88b178b13L;
    long logKey = key ^ 0x4217f6df709dL;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    if (context == null) {
      throwError(9);
    }
    logEvent(EventField.COMPLETION_EVENT, (char) logHigh, (short) logMiddle, newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.SUCCESS, Boolean.valueOf(success), fieldKey).add(EventField.CONTEXT, context, fieldKey).build(), logLow);
  }

  public void logResult(boolean success, EventMarker marker, long key) {
    long builderKey = key ^ 0x6c53367d8951L;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x2a2d9b968560L;
    long logKey = key ^ 0x2892e65e7eeeL;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    EventBuilder builder = newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.SUCCESS, Boolean.valueOf(success), fieldKey).add(EventField.MARKER, marker, fieldKey);
    logEvent(EventField.RESULT_EVENT, (char) logHigh, (short) logMiddle, builder.build(), logLow);
  }

  public void logFinishResult(boolean success, long key, @Nullable EventMarker marker, @Nullable EventData data) {
    long builderKey = key ^ 0x3732434651afL;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x714ceead5d9eL;
    long logKey = key ^ 0x73f39365a610L;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    EventBuilder builder = newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.SUCCESS, Boolean.valueOf(success), fieldKey).add(EventField.MARKER, marker, fieldKey).add(EventField.DATA, data, fieldKey);
    logEvent(EventField.FINISH_RESULT_EVENT, (char) logHigh, (short) logMiddle, builder.build(), logLow);
  }

  public void logLatency(long key) {
    long builderKey = key ^ 0x11c0d3cf661fL;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long logKey = key ^ 0x550103ec91a0L;
    logEvent(EventField.LATENCY_EVENT, (char) (int) (logKey >>> 48), (short) (int) (logKey << 16 >>> 48),
        newEvent((char) builderHigh, (short) builderMiddle, builderLow).build(), (int) (logKey << 32 >>> 32));
  }

  public void logError(long key) {
    long builderKey = key ^ 0x9e13b7f1747L;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long logKey = key ^ 0x4d20eb5ce0f8L;
    logEvent(EventField.ERROR_EVENT, (char) (int) (logKey >>> 48), (short) (int) (logKey << 16 >>> 48),
        newEvent((char) builderHigh, (short) builderMiddle, builderLow).build(), (int) (logKey << 32 >>> 32));
  }

  public void logWarning(long key) {
    long builderKey = key ^ 0x5fc68ac0bc9eL;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long logKey = key ^ 0x1b075ae34b21L;
    logEvent(EventField.WARNING_EVENT, (char) (int) (logKey >>> 48), (short) (int) (logKey << 16 >>> 48),
        newEvent((char) builderHigh, (short) builderMiddle, builderLow).build(), (int) (logKey << 32 >>> 32));
  }

  public void logData(EventItem item, long key) {
    long builderKey = key ^ 0x5cbfd78ff3a8L;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x1ac17a64ff99L;
    long logKey = key ^ 0x187e07ac0417L;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    List<EventPair<?>> pairs = newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.ITEM, item, fieldKey).build();
    logEvent(EventField.DATA_EVENT, (char) logHigh, (short) logMiddle, pairs, logLow);
  }

  public void logTarget(@Nullable EventData data, long key) {
    long builderKey = key ^ 0x454c5cfa92e6L;
    int builderHigh = (int) (builderKey >>> 48);
    int builderMiddle = (int) (builderKey << 16 >>> 48);
    int builderLow = (int) (builderKey << 32 >>> 32);
    long fieldKey = key ^ 0x332f1119ed7L;
    long logKey = key ^ 0x18d8cd96559L;
    int logHigh = (int) (logKey >>> 48);
    int logMiddle = (int) (logKey << 16 >>> 48);
    int logLow = (int) (logKey << 32 >>> 32);
    List<EventPair<?>> pairs = newEvent((char) builderHigh, (short) builderMiddle, builderLow)
      .add(EventField.DATA, data, fieldKey).build();
    logEvent(EventField.TARGET_EVENT, (char) logHigh, (short) logMiddle, pairs, logLow);
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffffd7ee) & 0xffff;
    if (encodedStrings[index] == null) return "";
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 211;
          break;
        case 1:
          shift = 63;
          break;
        case 2:
          shift = 244;
          break;
        case 3:
          shift = 43;
          break;
        case 4:
          shift = 204;
          break;
        case 5:
          shift = 219;
          break;
        case 6:
          shift = 175;
          break;
        case 7:
          shift = 140;
          break;
        case 8:
          shift = 174;
          break;
        case 9:
          shift = 81;
          break;
        case 10:
          shift = 22;
          break;
        case 11:
          shift = 124;
          break;
        case 12:
          shift = 102;
          break;
        case 13:
          shift = 135;
          break;
        case 14:
          shift = 16;
          break;
        case 15:
          shift = 252;
          break;
        case 16:
          shift = 146;
          break;
        case 17:
          shift = 234;
          break;
        case 18:
          shift = 241;
          break;
        case 19:
          shift = 220;
          break;
        case 20:
          shift = 111;
          break;
        case 21:
          shift = 1;
          break;
        case 22:
          shift = 139;
          break;
        case 23:
          shift = 160;
          break;
        case 24:
          shift = 208;
          break;
        case 25:
          shift = 4;
          break;
        case 26:
          shift = 113;
          break;
        case 27:
          shift = 106;
          break;
        case 28:
          shift = 162;
          break;
        case 29:
          shift = 159;
          break;
        case 30:
          shift = 182;
          break;
        case 31:
          shift = 142;
          break;
        case 32:
          shift = 87;
          break;
        case 33:
          shift = 133;
          break;
        case 34:
          shift = 58;
          break;
        case 35:
          shift = 17;
          break;
        case 36:
          shift = 226;
          break;
        case 37:
          shift = 105;
          break;
        case 38:
          shift = 125;
          break;
        case 39:
          shift = 131;
          break;
        case 40:
          shift = 127;
          break;
        case 41:
          shift = 166;
          break;
        case 42:
          shift = 169;
          break;
        case 43:
          shift = 215;
          break;
        case 44:
          shift = 229;
          break;
        case 45:
          shift = 206;
          break;
        case 46:
          shift = 155;
          break;
        case 47:
          shift = 6;
          break;
        case 48:
          shift = 78;
          break;
        case 49:
          shift = 44;
          break;
        case 50:
          shift = 110;
          break;
        case 51:
          shift = 214;
          break;
        case 52:
          shift = 98;
          break;
        case 53:
          shift = 230;
          break;
        case 54:
          shift = 92;
          break;
        case 55:
          shift = 210;
          break;
        case 56:
          shift = 157;
          break;
        case 57:
          shift = 90;
          break;
        case 58:
          shift = 21;
          break;
        case 59:
          shift = 161;
          break;
        case 60:
          shift = 216;
          break;
        case 61:
          shift = 95;
          break;
        case 62:
          shift = 138;
          break;
        case 63:
          shift = 168;
          break;
        case 64:
          shift = 251;
          break;
        case 65:
          shift = 84;
          break;
        case 66:
          shift = 171;
          break;
        case 67:
          shift = 7;
          break;
        case 68:
          shift = 250;
          break;
        case 69:
          shift = 86;
          break;
        case 70:
          shift = 14;
          break;
        case 71:
          shift = 134;
          break;
        case 72:
          shift = 94;
          break;
        case 73:
          shift = 224;
          break;
        case 74:
          shift = 35;
          break;
        case 75:
          shift = 177;
          break;
        case 76:
          shift = 56;
          break;
        case 77:
          shift = 189;
          break;
        case 78:
          shift = 136;
          break;
        case 79:
          shift = 223;
          break;
        case 80:
          shift = 91;
          break;
        case 81:
          shift = 76;
          break;
        case 82:
          shift = 19;
          break;
        case 83:
          shift = 254;
          break;
        case 84:
          shift = 12;
          break;
        case 85:
          shift = 152;
          break;
        case 86:
          shift = 88;
          break;
        case 87:
          shift = 49;
          break;
        case 88:
          shift = 29;
          break;
        case 89:
          shift = 52;
          break;
        case 90:
          shift = 115;
          break;
        case 91:
          shift = 248;
          break;
        case 92:
          shift = 222;
          break;
        case 93:
          shift = 201;
          break;
        case 94:
          shift = 68;
          break;
        case 95:
          shift = 126;
          break;
        case 96:
          shift = 82;
          break;
        case 97:
          shift = 8;
          break;
        case 98:
          shift = 114;
          break;
        case 99:
          shift = 203;
          break;
        case 100:
          shift = 163;
          break;
        case 101:
          shift = 180;
          break;
        case 102:
          shift = 3;
          break;
        case 103:
          shift = 165;
          break;
        case 104:
          shift = 116;
          break;
        case 105:
          shift = 34;
          break;
        case 106:
          shift = 212;
          break;
        case 107:
          shift = 75;
          break;
        case 108:
          shift = 238;
          break;
        case 109:
          shift = 10;
          break;
        case 110:
          shift = 24;
          break;
        case 111:
          shift = 27;
          break;
        case 112:
          shift = 188;
          break;
        case 113:
          shift = 39;
          break;
        case 114:
          shift = 99;
          break;
        case 115:
          shift = 197;
          break;
        case 116:
          shift = 2;
          break;
        case 117:
          shift = 96;
          break;
        case 118:
          shift = 5;
          break;
        case 119:
          shift = 235;
          break;
        case 120:
          shift = 198;
          break;
        case 121:
          shift = 231;
          break;
        case 122:
          shift = 245;
          break;
        case 123:
          shift = 23;
          break;
        case 124:
          shift = 156;
          break;
        case 125:
          shift = 40;
          break;
        case 126:
          shift = 255;
          break;
        case 127:
          shift = 149;
          break;
        case 128:
          shift = 42;
          break;
        case 129:
          shift = 50;
          break;
        case 130:
          shift = 141;
          break;
        case 131:
          shift = 221;
          break;
        case 132:
          shift = 11;
          break;
        case 133:
          shift = 173;
          break;
        case 134:
          shift = 25;
          break;
        case 135:
          shift = 18;
          break;
        case 136:
          shift = 145;
          break;
        case 137:
          shift = 64;
          break;
        case 138:
          shift = 57;
          break;
        case 139:
          shift = 83;
          break;
        case 140:
          shift = 74;
          break;
        case 141:
          shift = 112;
          break;
        case 142:
          shift = 195;
          break;
        case 143:
          shift = 186;
          break;
        case 144:
          shift = 37;
          break;
        case 145:
          shift = 194;
          break;
        case 146:
          shift = 38;
          break;
        case 147:
          shift = 132;
          break;
        case 148:
          shift = 232;
          break;
        case 149:
          shift = 243;
          break;
        case 150:
          shift = 151;
          break;
        case 151:
          shift = 249;
          break;
        case 152:
          shift = 71;
          break;
        case 153:
          shift = 97;
          break;
        case 154:
          shift = 227;
          break;
        case 155:
          shift = 121;
          break;
        case 156:
          shift = 89;
          break;
        case 157:
          shift = 237;
          break;
        case 158:
          shift = 48;
          break;
        case 159:
          shift = 242;
          break;
        case 160:
          shift = 67;
          break;
        case 161:
          shift = 147;
          break;
        case 162:
          shift = 207;
          break;
        case 163:
          shift = 213;
          break;
        case 164:
          shift = 200;
          break;
        case 165:
          shift = 178;
          break;
        case 166:
          shift = 193;
          break;
        case 167:
          shift = 184;
          break;
        case 168:
          shift = 45;
          break;
        case 169:
          shift = 239;
          break;
        case 170:
          shift = 199;
          break;
        case 171:
          shift = 59;
          break;
        case 172:
          shift = 176;
          break;
        case 173:
          shift = 93;
          break;
        case 174:
          shift = 54;
          break;
        case 175:
          shift = 191;
          break;
        case 176:
          shift = 123;
          break;
        case 177:
          shift = 253;
          break;
        case 178:
          shift = 60;
          break;
        case 179:
          shift = 148;
          break;
        case 180:
          shift = 167;
          break;
        case 181:
          shift = 26;
          break;
        case 182:
          shift = 77;
          break;
        case 183:
          shift = 185;
          break;
        case 184:
          shift = 202;
          break;
        case 185:
          shift = 70;
          break;
        case 186:
          shift = 217;
          break;
        case 187:
          shift = 30;
          break;
        case 188:
          shift = 72;
          break;
        case 189:
          shift = 117;
          break;
        case 190:
          shift = 122;
          break;
        case 191:
          shift = 9;
          break;
        case 192:
          shift = 183;
          break;
        case 193:
          shift = 53;
          break;
        case 194:
          shift = 109;
          break;
        case 195:
          shift = 170;
          break;
        case 196:
          shift = 36;
          break;
        case 197:
          shift = 144;
          break;
        case 198:
          shift = 120;
          break;
        case 199:
          shift = 80;
          break;
        case 200:
          shift = 187;
          break;
        case 201:
          shift = 196;
          break;
        case 202:
          shift = 228;
          break;
        case 203:
          shift = 172;
          break;
        case 204:
          shift = 32;
          break;
        case 205:
          shift = 65;
          break;
        case 206:
          shift = 153;
          break;
        case 207:
          shift = 164;
          break;
        case 208:
          shift = 0;
          break;
        case 209:
          shift = 101;
          break;
        case 210:
          shift = 47;
          break;
        case 211:
          shift = 51;
          break;
        case 212:
          shift = 85;
          break;
        case 213:
          shift = 41;
          break;
        case 214:
          shift = 247;
          break;
        case 215:
          shift = 205;
          break;
        case 216:
          shift = 209;
          break;
        case 217:
          shift = 69;
          break;
        case 218:
          shift = 236;
          break;
        case 219:
          shift = 154;
          break;
        case 220:
          shift = 103;
          break;
        case 221:
          shift = 13;
          break;
        case 222:
          shift = 20;
          break;
        case 223:
          shift = 15;
          break;
        case 224:
          shift = 66;
          break;
        case 225:
          shift = 179;
          break;
        case 226:
          shift = 246;
          break;
        case 227:
          shift = 218;
          break;
        case 228:
          shift = 55;
          break;
        case 229:
          shift = 192;
          break;
        case 230:
          shift = 128;
          break;
        case 231:
          shift = 73;
          break;
        case 232:
          shift = 181;
          break;
        case 233:
          shift = 31;
          break;
        case 234:
          shift = 28;
          break;
        case 235:
          shift = 158;
          break;
        case 236:
          shift = 107;
          break;
        case 237:
          shift = 33;
          break;
        case 238:
          shift = 119;
          break;
        case 239:
          shift = 129;
          break;
        case 240:
          shift = 190;
          break;
        case 241:
          shift = 240;
          break;
        case 242:
          shift = 143;
          break;
        case 243:
          shift = 46;
          break;
        case 244:
          shift = 137;
          break;
        case 245:
          shift = 62;
          break;
        case 246:
          shift = 79;
          break;
        case 247:
          shift = 130;
          break;
        case 248:
          shift = 233;
          break;
        case 249:
          shift = 104;
          break;
        case 250:
          shift = 150;
          break;
        case 251:
          shift = 61;
          break;
        case 252:
          shift = 118;
          break;
        case 253:
          shift = 100;
          break;
        case 254:
          shift = 225;
          break;
        default:
          shift = 108;
          break;
      }
      int seed = salt ^ key;
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  private static final String[] encodedStrings;

  private static final String[] decodedStrings;

  // Unpacks the string table: two packed strings, each a run of chunks preceded by their length.
  static {
    String[] strings = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '*';
    int offset = -1;
    int key = 37;
    boolean secondPass = false;
    while (packedLength > 0) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 124;
            break;
          case 1:
            mask = 58;
            break;
          case 2:
            mask = 71;
            break;
          case 3:
            mask = 116;
            break;
          case 4:
            mask = 29;
            break;
          case 5:
            mask = 123;
            break;
          default:
            mask = 68;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (secondPass) {
        break;
      }
      secondPass = true;
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u000f';
      offset = -1;
      key = 121;
    }
    encodedStrings = strings;
    decodedStrings = new String[16];
    idCounter = new AtomicInteger(0);
  }

  EventRecorder() {
    try {
      long key = 41307042387949L;
      this.startTime = System.currentTimeMillis();
      Object[] args = ReflectionHelper.getArguments();
      Method method = ReflectionHelper.resolveMethod(-7535699887920491934L, key);
      try {
        this.sessionId = (Integer) method.invoke(idCounter, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
