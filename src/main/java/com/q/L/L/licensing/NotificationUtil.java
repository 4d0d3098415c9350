package com.q.L.L.licensing;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.plugin.ide.core.Coroutines;
import com.data.store.proxy.NotificationAction;
import com.data.store.proxy.NotificationInfo;
import com.plugin.ide.core.proxy.NotificationLevel;
import com.data.store.proxy.ReflectionHelper;
import com.data.core.license.LicenseInfo;

import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class NotificationUtil {
   private static String marker;
   // encoded string table; entries are decoded lazily into DECODED
   private static final String[] ENCODED;
   private static final String[] DECODED;

   static {
      String[] table = new String[21];
      int count = 0;
      setMarker("");
      String data = "";
      int dataLength = ""
            .length();
      char chunkLength = '\u000b';
      int position = -1;
      int key = 33;
      boolean lastPart = false;
      while (dataLength > 0) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
            case 0:
               mask = 22;
               break;
            case 1:
               mask = 82;
               break;
            case 2:
               mask = 14;
               break;
            case 3:
               mask = 53;
               break;
            case 4:
               mask = 117;
               break;
            case 5:
               mask = 82;
               break;
            default:
               mask = 10;
               break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         table[count++] = new String(chars).intern();
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         if (lastPart) {
            break;
         }
         // the second part of the table has its own length prefix and key
         data = "";
         dataLength = ""
               .length();
         chunkLength = '\u0018';
         position = -1;
         key = 82;
         lastPart = true;
      }
      ENCODED = table;
      DECODED = new String[21];
   }

   public static void setTraversalKeys(long key, JTextArea area) {
      try {
         Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decode(756404970 + 26115, 756404970 + 17479, (int) key)));
         Method forwardMethod = ReflectionHelper.findMethod(-7912336441271493717L, key);
         Set forwardKeys;
         try {
            forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         area.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
         Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(decode(756404970 + 26114, -756404970 - 18581, (int) key)));
         Method backwardMethod = ReflectionHelper.findMethod(-7912336441271493717L, key);
         Set backwardKeys;
         try {
            backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         area.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static void showNotification(@NlsContexts.NotificationTitle char keyHigh, @NlsContexts.NotificationContent short keyMid, @NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content, NotificationType type, int keyLow) {
      long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x1b31a0d1d3ebL;
      NotificationInfo info = parseNotification(title, key, content);
      if (info == null) {
         postNotification(title, content, type, notification -> notification);
         return;
      }

      NotificationLevel level = info.getLevel();
      String newTitle = info.getTitle();
      String newContent = info.getContent();
      NotificationType newType = level != null ? level.toType() : type;
      postNotification(newTitle, newContent, newType, notification -> {
         try {
            long lambdaKey = 133455924356153L;
            Collection actions = info.getActions();
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.findMethod(-2014546884649364843L, lambdaKey);
            Iterator iterator;
            try {
               iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            while (true) {
               Object[] hasNextArgs = ReflectionHelper.noArgs();
               Method hasNextMethod = ReflectionHelper.findMethod(-2014354621252464912L, lambdaKey);
               boolean hasNext;
               try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (!hasNext) {
                  break;
               }
               Object[] nextArgs = ReflectionHelper.noArgs();
               Method nextMethod = ReflectionHelper.findMethod(-2014674992374330072L, lambdaKey);
               Object next;
               try {
                  next = nextMethod.invoke(iterator, nextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               NotificationAction action = (NotificationAction) next;
               notification.addAction(action.getAction());
            }

            return notification;
         } catch (Throwable t) {
            throw rethrow(t);
         }
      });
   }

   private static NotificationInfo parseNotification(@NlsContexts.NotificationTitle String title, long key, String xml) {
      try {
         @NlsSafe Element root = JDOMUtil.load(xml);
         if (decode(-1332457620 - -(char) -22438, -1332457620 - -12763, (int) key).equals(root.getName())) {
            Namespace namespace = root.getNamespace();
            String requiredText = root.getChildText(decode(-1332457620 - -(char) -22437, -1332457620 - -30711, (int) key), namespace);
            if (requiredText == null) {
               return null;
            }

            String messageText = root.getChildText(decode(-1332457620 - -(char) -22444, 1332457620 - (char) -28839, (int) key), namespace);
            String levelText = root.getChildText(decode(-1332457620 - -(char) -22443, -1332457620 - -26803, (int) key), namespace);
            NotificationLevel level;
            if (decode(-1332457620 - -(char) -22442, 1332457620 - 17210, (int) key).equals(levelText)) {
               level = NotificationLevel.ERR;
            } else if (decode(-1332457620 - -(char) -22441, 1332457620 - 20635, (int) key).equals(levelText)) {
               level = NotificationLevel.WARN;
            } else if (decode(-1332457620 - -(char) -22432, 1332457620 - 20093, (int) key).equals(levelText)) {
               level = NotificationLevel.INFO;
            } else {
               level = null;
            }

            Element actionsElement = root.getChild(decode(-1332457620 - -(char) -22431, 1332457620 - 17910, (int) key), namespace);
            List actions;
            if (actionsElement != null) {
               actions = new ArrayList<>();
               List children = actionsElement.getChildren(decode(-1332457620 - -(char) -22430, 1332457620 - 27778, (int) key), namespace);
               Object[] iteratorArgs = ReflectionHelper.noArgs();
               Method iteratorMethod = ReflectionHelper.findMethod(6736975134500070873L, key);
               Iterator iterator;
               try {
                  iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               while (true) {
                  Object[] hasNextArgs = ReflectionHelper.noArgs();
                  Method hasNextMethod = ReflectionHelper.findMethod(6736135426425829248L, key);
                  boolean hasNext;
                  try {
                     hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (!hasNext) {
                     break;
                  }
                  Object[] nextArgs = ReflectionHelper.noArgs();
                  Method nextMethod = ReflectionHelper.findMethod(6735823302951433304L, key);
                  Object next;
                  try {
                     next = nextMethod.invoke(iterator, nextArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Element actionElement = (Element) next;
                  String actionName = actionElement.getChildText(decode(-1332457620 - -(char) -22429, 1332457620 - 27184, (int) key), namespace);
                  if (actionName == null) {
                     continue;
                  }
                  String actionValue = actionElement.getChildText(decode(-1332457620 - -(char) -22436, -1332457620 - -30235, (int) key), namespace);
                  if (actionValue != null) {
                     Object[] addArgs = ReflectionHelper.args(new NameValuePair(actionName, actionValue));
                     Method addMethod = ReflectionHelper.findMethod(6704597187295177734L, key);
                     try {
                        addMethod.invoke(actions, addArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
               }
            } else {
               Object[] emptyArgs = ReflectionHelper.noArgs();
               Method emptyMethod = ReflectionHelper.findMethod(6704021451073314052L, key);
               try {
                  actions = (List) emptyMethod.invoke(null, emptyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            return new NotificationSpec(level, messageText, title, requiredText, actions);
         }

         return null;
      } catch (Throwable e) {
         return null;
      }
   }

   public static void showProductDialog(LicenseInfo license, NotificationInfo info, long key) {
      try {
         if (license.isSupported() && info.getId() >= 0 && InProductNotificationDialog.enabled()) {
            Application application = ApplicationManager.getApplication();
            Object[] invokeArgs = ReflectionHelper.args((Runnable) () -> {
               InProductNotificationDialog dialog = new InProductNotificationDialog(null, info.getId(), System.currentTimeMillis());
               dialog.show();
               dialog.handleAction();
            }, ModalityState.nonModal());
            Method invokeMethod = ReflectionHelper.findMethod(-7405800506292652090L, key);
            try {
               invokeMethod.invoke(application, invokeArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            return;
         }

         postNotification(info.getTitle(), info.getContent(), info.getLevel().toType(), notification -> {
            try {
               long lambdaKey = 56825032353200L;
               Collection actions = info.getActions();
               Object[] iteratorArgs = ReflectionHelper.noArgs();
               Method iteratorMethod = ReflectionHelper.findMethod(2703196092273660700L, lambdaKey);
               Iterator iterator;
               try {
                  iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               while (true) {
                  Object[] hasNextArgs = ReflectionHelper.noArgs();
                  Method hasNextMethod = ReflectionHelper.findMethod(2702962328772300665L, lambdaKey);
                  boolean hasNext;
                  try {
                     hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (!hasNext) {
                     break;
                  }
                  Object[] nextArgs = ReflectionHelper.noArgs();
                  Method nextMethod = ReflectionHelper.findMethod(2703044930502298785L, lambdaKey);
                  Object next;
                  try {
                     next = nextMethod.invoke(iterator, nextArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  NotificationAction action = (NotificationAction) next;
                  notification.addAction(action.getAction());
               }

               return notification;
            } catch (Throwable t) {
               throw rethrow(t);
            }
         });
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static void postNotification(@NlsContexts.NotificationTitle String title, @NlsContexts.NotificationContent String content, NotificationType type, Function<? super Notification, ? extends Notification> factory) {
      whenAppReady(application -> {
         try {
            long key = 63718314050435L;
            long expireKey = key ^ 0x570158c0bc8L;
            int keyHigh = (int) (expireKey >>> 48);
            int keyMid = (int) (expireKey << 16 >>> 48);
            int keyLow = (int) (expireKey << 32 >>> 32);
            long notificationKey = key ^ 0x5dd5207f4927L;
            // expire earlier notifications with the same type, title and content
            expireMatching((char) keyHigh, (short) keyMid, keyLow, (Predicate<Notification>) notification -> {
               try {
                  long predicateKey = 110959521407318L;
                  boolean matches;
                  Object[] typeArgs = ReflectionHelper.args(type, notification.getType());
                  Method typeMethod = ReflectionHelper.findMethod(-6840167381859595735L, predicateKey);
                  try {
                     matches = (Boolean) typeMethod.invoke(null, typeArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (!matches) {
                     return false;
                  }

                  Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
                  Method titleMethod = ReflectionHelper.findMethod(-6840167381859595735L, predicateKey);
                  try {
                     matches = (Boolean) titleMethod.invoke(null, titleArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (!matches) {
                     return false;
                  }

                  Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
                  Method contentMethod = ReflectionHelper.findMethod(-6840167381859595735L, predicateKey);
                  try {
                     matches = (Boolean) contentMethod.invoke(null, contentArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  return matches;
               } catch (Throwable t) {
                  throw rethrow(t);
               }
            });
            Object[] applyArgs = ReflectionHelper.args(new ExpirableNotification(title, content, notificationKey, type));
            Method applyMethod = ReflectionHelper.findMethod(-8952899365762776165L, key);
            Object created;
            try {
               created = applyMethod.invoke(factory, applyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Notifications.Bus.notify((Notification) created);
         } catch (Throwable t) {
            throw rethrow(t);
         }
      });
   }

   public static void expireMatching(char keyHigh, short keyMid, int keyLow, Predicate predicate) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
               .getNotificationsOfType(ExpirableNotification.class, null);
         for (int index = 0; index < notifications.length; index++) {
            ExpirableNotification notification = notifications[index];
            Object[] testArgs = ReflectionHelper.args(notification);
            Method testMethod = ReflectionHelper.findMethod(-8644267936738728295L, key);
            boolean matches;
            try {
               matches = (Boolean) testMethod.invoke(predicate, testArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (matches) {
               notification.expire();
            }
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static void acceptUserWhenReady(Consumer<? super AuthUserInfo> consumer, Runnable fallback) {
      whenAppReady(new ConsumerTask(consumer, fallback));
   }

   public static void whenAppReady(@NotNull AppReadyCallback callback) {
      SwingUtilities.invokeLater(() -> {
         long key = 0x6591672dd7aaL ^ 0x41b93147b012L;
         Application application = ApplicationManager.getApplication();
         if (application == null || !LoadingState.APP_READY.isOccurred()) {
            // retry until the application is ready
            Coroutines.schedule(application == null ? 3000L : 100L, key, () -> whenAppReady(callback));
            return;
         }

         if (application.isDisposed()) {
            callback.runNow();
            return;
         }

         callback.runWith(application);
      });
   }

   public static void executeWhenReady(@NotNull char keyHigh, @NotNull Runnable runnable, short keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] executeArgs = ReflectionHelper.args(runnable);
            Method executeMethod = ReflectionHelper.findMethod(7698535246778709071L, key);
            try {
               executeMethod.invoke(executor, executeArgs);
               return;
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
         Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
            long retryKey = 0x5e5d60b98711L ^ 0x29e83c31ed8fL;
            executeWhenReady((char) (int) (retryKey >>> 48), runnable, (short) (int) (retryKey << 16 >>> 48),
                  (int) (retryKey << 32 >>> 32));
         }, 3000L, TimeUnit.MILLISECONDS);
         Method scheduleMethod = ReflectionHelper.findMethod(7683794367799111303L, key);
         try {
            scheduleMethod.invoke(scheduler, scheduleArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static void runWhenAppStarted(@NotNull Runnable runnable, long key) {
      long scheduleKey = key ^ 0x89ae408d18aL;
      if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
         Application application = ApplicationManager.getApplication();
         if (application.isDisposed()) {
            runnable.run();
            return;
         }

         application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new LifecycleRunner(runnable));
         return;
      }

      Coroutines.schedule(3000L, scheduleKey, () -> runWhenAppStarted(runnable, 0x651a29c20f32L ^ 0x49a89ba0b900L));
   }

   public static boolean invokeAndWaitNonModal(Runnable runnable, long key) {
      return invokeAndWaitInModality(runnable, ModalityState.nonModal(), key ^ 0x2af50b824e69L);
   }

   public static boolean invokeAndWaitInModality(Runnable runnable, @NotNull ModalityState state, long key) {
      try {
         com.jetbrains.licensing.core.CertificateInfo result = new com.jetbrains.licensing.core.CertificateInfo<>(Boolean.TRUE);
         EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            try {
               long lambdaKey = 128670897766838L;
               Application application = ApplicationManager.getApplication();
               if (application != null && !ModalityState.current().accepts(state)) {
                  Object[] setArgs = ReflectionHelper.args(Boolean.FALSE);
                  Method setMethod = ReflectionHelper.findMethod(-9086925304412559509L, lambdaKey);
                  try {
                     setMethod.invoke(result, setArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  return;
               }

               runnable.run();
            } catch (Throwable t) {
               throw rethrow(t);
            }
         });
         Object[] getArgs = ReflectionHelper.noArgs();
         Method getMethod = ReflectionHelper.findMethod(-1403363964586260675L, key);
         Object value;
         try {
            value = getMethod.invoke(result, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (Boolean) value;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static void setMarker(String value) {
      marker = value;
   }

   public static String getMarker() {
      return marker;
   }

   private static String decode(int id, int seed, int key) {
      int index = (id ^ key ^ 0xffffaa8d) & 0xffff;
      if (ENCODED[index] == null) return "";
      if (DECODED[index] == null) {
         char[] chars = ENCODED[index].toCharArray();
         int offset;
         switch (chars[0] & 0xff) {
         case 0:
            offset = 236;
            break;
         case 1:
            offset = 138;
            break;
         case 2:
            offset = 111;
            break;
         case 3:
            offset = 163;
            break;
         case 4:
            offset = 193;
            break;
         case 5:
            offset = 229;
            break;
         case 6:
            offset = 208;
            break;
         case 7:
            offset = 32;
            break;
         case 8:
            offset = 101;
            break;
         case 9:
            offset = 242;
            break;
         case 10:
            offset = 28;
            break;
         case 11:
            offset = 4;
            break;
         case 12:
            offset = 24;
            break;
         case 13:
            offset = 119;
            break;
         case 14:
            offset = 250;
            break;
         case 15:
            offset = 81;
            break;
         case 16:
            offset = 157;
            break;
         case 17:
            offset = 154;
            break;
         case 18:
            offset = 56;
            break;
         case 19:
            offset = 189;
            break;
         case 20:
            offset = 48;
            break;
         case 21:
            offset = 132;
            break;
         case 22:
            offset = 55;
            break;
         case 23:
            offset = 67;
            break;
         case 24:
            offset = 44;
            break;
         case 25:
            offset = 203;
            break;
         case 26:
            offset = 45;
            break;
         case 27:
            offset = 87;
            break;
         case 28:
            offset = 80;
            break;
         case 29:
            offset = 197;
            break;
         case 30:
            offset = 13;
            break;
         case 31:
            offset = 117;
            break;
         case 32:
            offset = 143;
            break;
         case 33:
            offset = 175;
            break;
         case 34:
            offset = 3;
            break;
         case 35:
            offset = 7;
            break;
         case 36:
            offset = 216;
            break;
         case 37:
            offset = 211;
            break;
         case 38:
            offset = 219;
            break;
         case 39:
            offset = 59;
            break;
         case 40:
            offset = 104;
            break;
         case 41:
            offset = 72;
            break;
         case 42:
            offset = 71;
            break;
         case 43:
            offset = 150;
            break;
         case 44:
            offset = 19;
            break;
         case 45:
            offset = 167;
            break;
         case 46:
            offset = 127;
            break;
         case 47:
            offset = 33;
            break;
         case 48:
            offset = 179;
            break;
         case 49:
            offset = 209;
            break;
         case 50:
            offset = 60;
            break;
         case 51:
            offset = 92;
            break;
         case 52:
            offset = 121;
            break;
         case 53:
            offset = 231;
            break;
         case 54:
            offset = 58;
            break;
         case 55:
            offset = 1;
            break;
         case 56:
            offset = 201;
            break;
         case 57:
            offset = 17;
            break;
         case 58:
            offset = 243;
            break;
         case 59:
            offset = 65;
            break;
         case 60:
            offset = 178;
            break;
         case 61:
            offset = 20;
            break;
         case 62:
            offset = 9;
            break;
         case 63:
            offset = 254;
            break;
         case 64:
            offset = 50;
            break;
         case 65:
            offset = 164;
            break;
         case 66:
            offset = 47;
            break;
         case 67:
            offset = 0;
            break;
         case 68:
            offset = 83;
            break;
         case 69:
            offset = 244;
            break;
         case 70:
            offset = 249;
            break;
         case 71:
            offset = 40;
            break;
         case 72:
            offset = 36;
            break;
         case 73:
            offset = 253;
            break;
         case 74:
            offset = 2;
            break;
         case 75:
            offset = 130;
            break;
         case 76:
            offset = 196;
            break;
         case 77:
            offset = 30;
            break;
         case 78:
            offset = 95;
            break;
         case 79:
            offset = 22;
            break;
         case 80:
            offset = 42;
            break;
         case 81:
            offset = 176;
            break;
         case 82:
            offset = 158;
            break;
         case 83:
            offset = 77;
            break;
         case 84:
            offset = 38;
            break;
         case 85:
            offset = 230;
            break;
         case 86:
            offset = 75;
            break;
         case 87:
            offset = 222;
            break;
         case 88:
            offset = 133;
            break;
         case 89:
            offset = 185;
            break;
         case 90:
            offset = 66;
            break;
         case 91:
            offset = 35;
            break;
         case 92:
            offset = 135;
            break;
         case 93:
            offset = 228;
            break;
         case 94:
            offset = 86;
            break;
         case 95:
            offset = 91;
            break;
         case 96:
            offset = 25;
            break;
         case 97:
            offset = 97;
            break;
         case 98:
            offset = 21;
            break;
         case 99:
            offset = 187;
            break;
         case 100:
            offset = 146;
            break;
         case 101:
            offset = 190;
            break;
         case 102:
            offset = 89;
            break;
         case 103:
            offset = 70;
            break;
         case 104:
            offset = 177;
            break;
         case 105:
            offset = 115;
            break;
         case 106:
            offset = 102;
            break;
         case 107:
            offset = 162;
            break;
         case 108:
            offset = 54;
            break;
         case 109:
            offset = 246;
            break;
         case 110:
            offset = 76;
            break;
         case 111:
            offset = 98;
            break;
         case 112:
            offset = 241;
            break;
         case 113:
            offset = 128;
            break;
         case 114:
            offset = 129;
            break;
         case 115:
            offset = 15;
            break;
         case 116:
            offset = 141;
            break;
         case 117:
            offset = 37;
            break;
         case 118:
            offset = 120;
            break;
         case 119:
            offset = 5;
            break;
         case 120:
            offset = 188;
            break;
         case 121:
            offset = 114;
            break;
         case 122:
            offset = 232;
            break;
         case 123:
            offset = 240;
            break;
         case 124:
            offset = 169;
            break;
         case 125:
            offset = 94;
            break;
         case 126:
            offset = 126;
            break;
         case 127:
            offset = 82;
            break;
         case 128:
            offset = 218;
            break;
         case 129:
            offset = 192;
            break;
         case 130:
            offset = 227;
            break;
         case 131:
            offset = 43;
            break;
         case 132:
            offset = 118;
            break;
         case 133:
            offset = 103;
            break;
         case 134:
            offset = 166;
            break;
         case 135:
            offset = 149;
            break;
         case 136:
            offset = 11;
            break;
         case 137:
            offset = 173;
            break;
         case 138:
            offset = 122;
            break;
         case 139:
            offset = 155;
            break;
         case 140:
            offset = 148;
            break;
         case 141:
            offset = 63;
            break;
         case 142:
            offset = 18;
            break;
         case 143:
            offset = 145;
            break;
         case 144:
            offset = 206;
            break;
         case 145:
            offset = 183;
            break;
         case 146:
            offset = 212;
            break;
         case 147:
            offset = 225;
            break;
         case 148:
            offset = 106;
            break;
         case 149:
            offset = 64;
            break;
         case 150:
            offset = 46;
            break;
         case 151:
            offset = 8;
            break;
         case 152:
            offset = 245;
            break;
         case 153:
            offset = 247;
            break;
         case 154:
            offset = 220;
            break;
         case 155:
            offset = 108;
            break;
         case 156:
            offset = 235;
            break;
         case 157:
            offset = 39;
            break;
         case 158:
            offset = 210;
            break;
         case 159:
            offset = 213;
            break;
         case 160:
            offset = 186;
            break;
         case 161:
            offset = 205;
            break;
         case 162:
            offset = 215;
            break;
         case 163:
            offset = 112;
            break;
         case 164:
            offset = 165;
            break;
         case 165:
            offset = 251;
            break;
         case 166:
            offset = 16;
            break;
         case 167:
            offset = 27;
            break;
         case 168:
            offset = 161;
            break;
         case 169:
            offset = 221;
            break;
         case 170:
            offset = 174;
            break;
         case 171:
            offset = 100;
            break;
         case 172:
            offset = 159;
            break;
         case 173:
            offset = 99;
            break;
         case 174:
            offset = 136;
            break;
         case 175:
            offset = 237;
            break;
         case 176:
            offset = 74;
            break;
         case 177:
            offset = 107;
            break;
         case 178:
            offset = 53;
            break;
         case 179:
            offset = 110;
            break;
         case 180:
            offset = 61;
            break;
         case 181:
            offset = 202;
            break;
         case 182:
            offset = 31;
            break;
         case 183:
            offset = 96;
            break;
         case 184:
            offset = 12;
            break;
         case 185:
            offset = 34;
            break;
         case 186:
            offset = 182;
            break;
         case 187:
            offset = 140;
            break;
         case 188:
            offset = 234;
            break;
         case 189:
            offset = 207;
            break;
         case 190:
            offset = 198;
            break;
         case 191:
            offset = 147;
            break;
         case 192:
            offset = 69;
            break;
         case 193:
            offset = 151;
            break;
         case 194:
            offset = 255;
            break;
         case 195:
            offset = 214;
            break;
         case 196:
            offset = 49;
            break;
         case 197:
            offset = 217;
            break;
         case 198:
            offset = 223;
            break;
         case 199:
            offset = 160;
            break;
         case 200:
            offset = 153;
            break;
         case 201:
            offset = 123;
            break;
         case 202:
            offset = 79;
            break;
         case 203:
            offset = 144;
            break;
         case 204:
            offset = 93;
            break;
         case 205:
            offset = 68;
            break;
         case 206:
            offset = 156;
            break;
         case 207:
            offset = 134;
            break;
         case 208:
            offset = 125;
            break;
         case 209:
            offset = 181;
            break;
         case 210:
            offset = 172;
            break;
         case 211:
            offset = 6;
            break;
         case 212:
            offset = 41;
            break;
         case 213:
            offset = 23;
            break;
         case 214:
            offset = 191;
            break;
         case 215:
            offset = 170;
            break;
         case 216:
            offset = 233;
            break;
         case 217:
            offset = 168;
            break;
         case 218:
            offset = 124;
            break;
         case 219:
            offset = 62;
            break;
         case 220:
            offset = 152;
            break;
         case 221:
            offset = 73;
            break;
         case 222:
            offset = 52;
            break;
         case 223:
            offset = 199;
            break;
         case 224:
            offset = 10;
            break;
         case 225:
            offset = 139;
            break;
         case 226:
            offset = 252;
            break;
         case 227:
            offset = 57;
            break;
         case 228:
            offset = 109;
            break;
         case 229:
            offset = 238;
            break;
         case 230:
            offset = 200;
            break;
         case 231:
            offset = 14;
            break;
         case 232:
            offset = 137;
            break;
         case 233:
            offset = 194;
            break;
         case 234:
            offset = 29;
            break;
         case 235:
            offset = 51;
            break;
         case 236:
            offset = 88;
            break;
         case 237:
            offset = 142;
            break;
         case 238:
            offset = 84;
            break;
         case 239:
            offset = 85;
            break;
         case 240:
            offset = 180;
            break;
         case 241:
            offset = 78;
            break;
         case 242:
            offset = 239;
            break;
         case 243:
            offset = 105;
            break;
         case 244:
            offset = 131;
            break;
         case 245:
            offset = 26;
            break;
         case 246:
            offset = 171;
            break;
         case 247:
            offset = 226;
            break;
         case 248:
            offset = 204;
            break;
         case 249:
            offset = 195;
            break;
         case 250:
            offset = 184;
            break;
         case 251:
            offset = 113;
            break;
         case 252:
            offset = 224;
            break;
         case 253:
            offset = 90;
            break;
         case 254:
            offset = 116;
            break;
         default:
            offset = 248;
            break;
         }

         int mixed = seed ^ key;
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }

         DECODED[index] = new String(chars).intern();
      }

      return DECODED[index];
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
