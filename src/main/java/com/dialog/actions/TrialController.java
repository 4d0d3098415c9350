package com.dialog.actions;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.net.HttpConfigurable;
import com.data.core.license.LicenseInfo;
import com.data.store.proxy.Account;
import com.data.store.proxy.Application2;
import com.data.store.proxy.LicenseFault;
import com.data.store.proxy.LicenseTask;
import com.data.store.proxy.Messages2;
import com.q.L.L.L.events.EventContext;
import com.q.L.L.L.events.EventData;
import com.q.L.L.L.events.EventItem;
import com.q.L.L.L.events.EventRecorder;
import com.q.L.L.licensing.AuthUserInfo;
import com.q.L.L.licensing.DialogContext;
import com.q.L.L.licensing.LicenseType;
import com.q.L.L.login.AccountSession;
import com.q.L.L.login.ConsentModelImpl;
import com.q.L.L.login.LoginState;
import com.data.store.proxy.CacheEntry;
import com.data.store.proxy.ConsentSource;
import com.data.store.proxy.LicenseMode;
import com.data.store.proxy.LicenseRequest;
import com.data.store.proxy.ReflectionHelper;
import com.data.store.proxy.RemoteItem;
import com.data.store.proxy.SnapshotCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TrialController {

    private static final Logger LOG;

    private final List<Consumer<String>> listeners = new ArrayList<>();
    @NotNull
    private final DialogContext project;
    @NotNull
    private final AccountSession licenseState;
    @NotNull
    final EventRecorder trialService;
    @NotNull
    final Runnable onTrialStarted;
    @Nullable
    LicenseType trialState;

    private static final String[] decodedStrings;
    private static final String[] decodedCache;

    // Распаковка зашифрованной таблицы строк: каждый фрагмент ксорится со своим ключом
    static {
        long loggerKey = 47998724544301L;
        String[] strings = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0018';
        int offset = -1;
        int chunkKey = 95;
        boolean lastPart = false;
        while (packedLength > 0) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 69;
                        break;
                    case 1:
                        salt = 104;
                        break;
                    case 2:
                        salt = 97;
                        break;
                    case 3:
                        salt = 122;
                        break;
                    case 4:
                        salt = 11;
                        break;
                    case 5:
                        salt = 59;
                        break;
                    default:
                        salt = 19;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (chunkKey ^ salt));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000f';
            offset = -1;
            chunkKey = 94;
        }
        decodedStrings = strings;
        decodedCache = new String[20];
        LOG = Logger.getInstance(decodeString(-1829999340 - -(char) -15402, -1829999340 - -(char) -4868, (int) loggerKey));
    }

    /**
     * Конструктор контроллера пробной лицензии.
     * @param project контекст лицензирования
     * @param trialService сервис записи событий, связанных с пробной лицензией
     * @param onTrialStarted обработчик, который будет выполнен после успешного запуска лицензии
     */
    public TrialController(@NotNull DialogContext project,
                           @NotNull EventRecorder trialService, @NotNull Runnable onTrialStarted) {
        this.project = project;
        licenseState = new ConsentModelImpl(project.getCredentials(), ConsentSource.OTHER);
        this.onTrialStarted = onTrialStarted;
        this.trialService = trialService;
    }

    /**
     * @return текущее состояние пробной лицензии или {@code null}
     */
    @Nullable
    public LicenseType getTrialState() {
        return trialState;
    }

    /**
     * @return полное название основной программы продукта
     */
    @NlsSafe
    @NotNull
    public String getApplicationName() {
        return ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
    }

    /**
     * @return версия основной программы продукта
     */
    @NotNull
    public String getVersionName() {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * На основе текущей учётной записи формирует список действий,
     * которые предлагаются пользователю для выполнения.
     * @return список доступных действий
     */
    public List buildActions(char keyChar, short keyShort, int keyInt) {
        try {
            long key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
            AbstractAction startTrialAction = new StartTrialAction(this,
                    Messages2.message(decodeString(1413852090 - (char) -13162, 1413852090 - (char) -8976, (int) key), new Object[0]));
            ActionHandler startAction = new ActionHandler(this,
                    Messages2.message(decodeString(1413852090 - (char) -13163, -1413852090 - -(char) -12424, (int) key), new Object[0]));
            Application2[] guard = ActionGroups.get();
            AbstractAction activate = new ActivateAction(this,
                    Messages2.message(decodeString(1413852090 - (char) -13164, 1413721020 + (char) -8558, (int) key), getVersionName()));
            Account currentUser = project.getFile();
            if (guard == null) {
                if (currentUser != null && project.getFileStatus(currentUser).isReady()) {
                    activate.putValue(decodeString(1413852090 - (char) -13165, 1413852090 - (char) -15800, (int) key), true);
                    Object[] actionArgs = ReflectionHelper.args((Object) new Action[]{activate, startTrialAction, startAction});
                    Method listMethod = ReflectionHelper.lookup(-524174433122509468L, key);
                    try {
                        return (List) listMethod.invoke(null, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                startTrialAction.putValue(decodeString(1413852090 - (char) -13158, 1413721020 + (char) -6455, (int) key), true);
            }
            Object[] actionArgs = ReflectionHelper.args((Object) new Action[]{startTrialAction, startAction});
            Method listMethod = ReflectionHelper.lookup(-524174433122509468L, key);
            try {
                return (List) listMethod.invoke(null, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Переход на страницу запроса пробной лицензии.
     */
    public void openTrialPage(long key) {
        this.trialService.logRequest(key ^ 0x59eaa77fcf07L, EventContext.StartTrialDialog, EventData.TrialWizard);
        BrowserUtil.browse(Application2.getInstance().getUrls().getTrialUrl(project.getFile(), false));
    }

    /**
     * Запуск пробной лицензии.
     * @param start      обработчик для выполнения перед запуском пробной лицензии
     * @param onFinish   обработчик, который выполняется по завершении запуска пробной лицензии
     */
    public void startTrial(Runnable start, long key,
                           Runnable onFinish) {
        long latencyKey = key ^ 0x26a65eb749f8L;
        long runKey = key ^ 0x16d7868b3e9dL;
        this.trialService.logLatency(latencyKey);
        start.run();
        runInBackground(runKey, () -> this.ensureTrialSession(0x3f6a6fe5baf9L ^ 0x723f51d82e21L),
                session -> {
                    long seed = 103980283716460L;
                    long notifyKey = seed ^ 0x27f86b5cc6c5L;
                    long openKey = seed ^ 0x8d496561cc2L;
                    Application2[] guard = ActionGroups.get();
                    if (guard != null) return;
                    if (session.provider == null) {
                        LOG.error(decodeString(-874499040 - 28539, -874499040 - 29662, (int) seed));
                        notifyListeners(notifyKey, Messages2.message(
                                decodeString(-874499040 - 28534, 874499040 + (char) -19810, (int) seed), new Object[0]),
                                EventItem.Other);
                        return;
                    }
                    try {
                        project.addProblem(project.getFile(), session.result);
                        onTrialStarted.run();
                        openLicenseInfo(openKey);
                        project.setChanged(false);
                    } catch (Exception e) {
                        LOG.error(e);
                        notifyListeners(notifyKey, e.getMessage(), EventItem.Other);
                    } finally {
                        onFinish.run();
                    }
                }, e -> {
                    long notifyKey = 0x3ae64b04c942L ^ 0x438feb87ecebL;
                    Application2[] guard = ActionGroups.get();
                    LOG.error(e);
                    String message = e.getMessage();
                    boolean notSupported;
                    if (guard != null) {
                        notSupported = e instanceof LicenseFault;
                    } else {
                        if (e instanceof LicenseFault) {
                            LicenseFault fault = (LicenseFault) e;
                            if (!StringUtil.isEmpty(fault.getDetail())) {
                                message = fault.getDetail();
                            }
                        }
                        notSupported = e instanceof TrialUnavailableException;
                    }
                    EventItem eventItem = notSupported
                            ? EventItem.TrialNotSupported
                            : EventItem.Other;

                    notifyListeners(notifyKey, message, eventItem);
                    onFinish.run();
                });
    }

    /**
     * Открывает страницу с информацией о лицензии пользователя.
     */
    private void openLicenseInfo(long key) {
        long actionId = key ^ 0x5a269ee0fdc7L;
        Application2 app = Application2.getInstance();
        Application2[] guard = ActionGroups.get();
        String version = Integer.toString(app.getBuildInfo().getBaseline());
        Account account = project.getFile();
        String accountName = guard == null && account == null ? null : account.getName();
        String offerCode = licenseState.getUser().getOfferCode();
        String registrationUrl = app.getUrls()
                .getRegistration().buildUrl(accountName, version, actionId, offerCode);
        if (guard == null) if (registrationUrl == null) return;
        BrowserUtil.browse(registrationUrl);
    }

    /**
     * Редактирует параметры прокси с использованием диалогового окна.
     * @param component контейнер для диалогового окна
     */
    public void editHttpSettings(char keyChar, short keyShort, JComponent component, int keyInt) {
        long actionId = ((long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32) ^ 0x3116af296d28L;
        this.trialService.logAction((char) (actionId >>> 48), EventContext.StartTrialDialog,
                (short) (actionId << 16 >>> 48), (int) (actionId << 32 >>> 32));
        HttpConfigurable.editConfigurable(component);
    }

    /**
     * Добавить слушатель, который оповещается сообщением об ошибке,
     * если запуск пробной лицензии не удался.
     * @param listener слушатель
     */
    public void addListener(char keyChar, short keyShort, Consumer listener, int keyInt) {
        try {
            long key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
            Object[] addArgs = ReflectionHelper.args(listener);
            Method addMethod = ReflectionHelper.lookup(-5992671690403013160L, key);
            try {
                addMethod.invoke(listeners, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private TrialSession ensureTrialSession(long wrong) throws LicenseFault {
        try {
            long action = wrong ^ 0x4ab6f041ce7L;
            long client = wrong ^ 0x1e84b7beb7a6L;
            Application2[] groups = ActionGroups.get();
            if (groups == null && licenseState.getLoginState() == LoginState.LOGGED_IN) {
                SnapshotCache cache = findCache(action, project);
                if (cache == null) throw new TrialUnavailableException(Messages2.message(
                        decodeString(1044234690 - 3759, -1044234690 - -7775, (int) wrong), new Object[0]));
                AuthUserInfo user = licenseState.getUser();
                Object[] listArgs = ReflectionHelper.noArgs();
                Method listMethod = ReflectionHelper.lookup(-7739330853389200235L, wrong);
                List list;
                try {
                    list = (List) listMethod.invoke(null, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                cache.submit(new LicenseRequest(user, LicenseMode.TRIAL, list));
                final CacheEntry item = cache.getEntry();
                return new TrialSession(cache, item);
            }
            RemoteItem agent = findTrialAgent(client, project);
            if (groups == null) {
                if (agent == null) {
                    throw new TrialUnavailableException(Messages2.message(
                            decodeString(1044234690 - 3762, 1044234690 - 12164, (int) wrong), new Object[0]));
                }
                agent.setOption(agent.getDefaultOption());
            }
            LicenseInfo info = agent.getLicenseInfo();
            return new TrialSession(agent, info);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void notifyListeners(long key, String message,
                                 EventItem eventItem) {
        long sourceId = key ^ 0x79d9622c76b6L;
        trialService.logData(eventItem, sourceId);
        listeners.forEach(listener -> {
            try {
                long callId = 123123446184065L;
                Object[] acceptArgs = ReflectionHelper.args(message);
                Method acceptMethod = ReflectionHelper.lookup(-523797152523194052L, callId);
                try {
                    acceptMethod.invoke(listener, acceptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        });
    }

    // Цепочка отбора задачи нужного типа вызывается через отражение
    private static SnapshotCache findCache(long key, DialogContext context) {
        try {
            Collection collection = context.getProblems(context.getFile());
            Object[] streamArgs = ReflectionHelper.noArgs();
            Method streamMethod = ReflectionHelper.lookup(-8614436825661500170L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(collection, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionHelper.args((Predicate<LicenseTask>) task -> task instanceof SnapshotCache);
            Method filterMethod = ReflectionHelper.lookup(-8614535055321004778L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<LicenseTask, SnapshotCache>) task -> (SnapshotCache) task);
            Method mapMethod = ReflectionHelper.lookup(-8613479206081892705L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.noArgs();
            Method firstMethod = ReflectionHelper.lookup(-8621677261721488216L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionHelper.args((Object) null);
            Method orElseMethod = ReflectionHelper.lookup(-8621322360242623543L, key);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (SnapshotCache) found;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static RemoteItem findTrialAgent(long key, DialogContext context) {
        try {
            Collection collection = context.getProblems(context.getFile());
            Object[] streamArgs = ReflectionHelper.noArgs();
            Method streamMethod = ReflectionHelper.lookup(2536165917346086839L, key);
            Object stream;
            try {
                stream = streamMethod.invoke(collection, streamArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] filterArgs = ReflectionHelper.args((Predicate<LicenseTask>) task -> task instanceof RemoteItem);
            Method filterMethod = ReflectionHelper.lookup(2536120522224938583L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(stream, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<LicenseTask, RemoteItem>) task -> (RemoteItem) task);
            Method mapMethod = ReflectionHelper.lookup(2537739234987263454L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(filtered, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] firstArgs = ReflectionHelper.noArgs();
            Method firstMethod = ReflectionHelper.lookup(2528978011156226025L, key);
            Object first;
            try {
                first = firstMethod.invoke(mapped, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] orElseArgs = ReflectionHelper.args((Object) null);
            Method orElseMethod = ReflectionHelper.lookup(2529882601320185992L, key);
            Object found;
            try {
                found = orElseMethod.invoke(first, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (RemoteItem) found;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Задача выполняется в фоне, результат или ошибка передаются обработчикам в потоке Swing
    private static void runInBackground(long key, Callable<TrialSession> callable, Consumer<TrialSession> success,
                                        Consumer<Exception> error) {
        try {
            Application application = ApplicationManager.getApplication();
            Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
                try {
                    long id = 52969433717121L;
                    try {
                        Object[] callArgs = ReflectionHelper.noArgs();
                        Method callMethod = ReflectionHelper.lookup(-2745459260933593354L, id);
                        Object result;
                        try {
                            result = callMethod.invoke(callable, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long successId = 30885223079055L;
                                Object[] successArgs = ReflectionHelper.args(result);
                                Method successMethod = ReflectionHelper.lookup(2068676900393030962L, successId);
                                try {
                                    successMethod.invoke(success, successArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        });
                    } catch (Exception failure) {
                        SwingUtilities.invokeLater(() -> {
                            try {
                                long errorId = 49167230424337L;
                                Object[] errorArgs = ReflectionHelper.args(failure);
                                Method errorMethod = ReflectionHelper.lookup(-3086274100780966740L, errorId);
                                try {
                                    errorMethod.invoke(error, errorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        });
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method executeMethod = ReflectionHelper.lookup(-5643336992543790095L, key);
            try {
                executeMethod.invoke(application, taskArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Расшифровка строки из таблицы по индексу и ключам, результат кешируется
    private static String decodeString(int id, int salt, int key) {
        int index = (id ^ key ^ 0x27ce) & 0xffff;
        if (decodedStrings[index] == null) {
            return "";
        }
        if (decodedCache[index] == null) {
            char[] chars = decodedStrings[index].toCharArray();
            int seed = getR(chars[0], 255);
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) evenKey += 256;
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) oddKey += 256;
            for (int i = 0; i < chars.length; ++i) {
                if ((i % 2) == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    private static int getR(char first, int mask) {
        int r;
        switch (first & mask) {
            case 0:
                r = 0x0031;
                break;
            case 1:
                r = 0x00da;
                break;
            case 2:
                r = 0x00c3;
                break;
            case 3:
                r = 0x002f;
                break;
            case 4:
                r = 0x007e;
                break;
            case 5:
                r = 0x0095;
                break;
            case 6:
                r = 0x009e;
                break;
            case 7:
                r = 0x0020;
                break;
            case 8:
                r = 0x0084;
                break;
            case 9:
                r = 0x003a;
                break;
            case 10:
                r = 0x0071;
                break;
            case 11:
                r = 0x00cd;
                break;
            case 12:
                r = 0x000e;
                break;
            case 13:
                r = 0x004c;
                break;
            case 14:
                r = 0x00a8;
                break;
            case 15:
                r = 0x00f7;
                break;
            case 16:
                r = 0x006e;
                break;
            case 17:
                r = 0x0093;
                break;
            case 18:
                r = 0x0087;
                break;
            case 19:
                r = 0x00b2;
                break;
            case 20:
                r = 0x0042;
                break;
            case 21:
                r = 0x0070;
                break;
            case 22:
                r = 0x0000;
                break;
            case 23:
                r = 0x00f5;
                break;
            case 24:
                r = 0x0066;
                break;
            case 25:
                r = 0x0051;
                break;
            case 26:
                r = 0x0055;
                break;
            case 27:
                r = 0x00f2;
                break;
            case 28:
                r = 0x004e;
                break;
            case 29:
                r = 0x0094;
                break;
            case 30:
                r = 0x0086;
                break;
            case 31:
                r = 0x008f;
                break;
            case 32:
                r = 0x0065;
                break;
            case 33:
                r = 0x00d3;
                break;
            case 34:
                r = 0x0063;
                break;
            case 35:
                r = 0x0045;
                break;
            case 36:
                r = 0x003e;
                break;
            case 37:
                r = 0x0026;
                break;
            case 38:
                r = 0x001f;
                break;
            case 39:
                r = 0x009f;
                break;
            case 40:
                r = 0x006c;
                break;
            case 41:
                r = 0x00cf;
                break;
            case 42:
                r = 0x0016;
                break;
            case 43:
                r = 0x0007;
                break;
            case 44:
                r = 0x002d;
                break;
            case 45:
                r = 0x007c;
                break;
            case 46:
                r = 0x00a3;
                break;
            case 47:
                r = 0x0075;
                break;
            case 48:
                r = 0x0011;
                break;
            case 49:
                r = 0x009a;
                break;
            case 50:
                r = 0x0019;
                break;
            case 51:
                r = 0x0018;
                break;
            case 52:
                r = 0x00fd;
                break;
            case 53:
                r = 0x0027;
                break;
            case 54:
                r = 0x0064;
                break;
            case 55:
                r = 0x002c;
                break;
            case 56:
                r = 0x00d2;
                break;
            case 57:
                r = 0x0083;
                break;
            case 58:
                r = 0x00fe;
                break;
            case 59:
                r = 0x00f6;
                break;
            case 60:
                r = 0x00a9;
                break;
            case 61:
                r = 0x0022;
                break;
            case 62:
                r = 0x0057;
                break;
            case 63:
                r = 0x00d4;
                break;
            case 64:
                r = 0x0017;
                break;
            case 65:
                r = 0x00f0;
                break;
            case 66:
                r = 0x000f;
                break;
            case 67:
                r = 0x0048;
                break;
            case 68:
                r = 0x0067;
                break;
            case 69:
                r = 0x00bf;
                break;
            case 70:
                r = 0x000c;
                break;
            case 71:
                r = 0x00ea;
                break;
            case 72:
                r = 0x004f;
                break;
            case 73:
                r = 0x0097;
                break;
            case 74:
                r = 0x00a0;
                break;
            case 75:
                r = 0x0037;
                break;
            case 76:
                r = 0x0058;
                break;
            case 77:
                r = 0x00bb;
                break;
            case 78:
                r = 0x00fc;
                break;
            case 79:
                r = 0x008a;
                break;
            case 80:
                r = 0x003b;
                break;
            case 81:
                r = 0x0056;
                break;
            case 82:
                r = 0x0041;
                break;
            case 83:
                r = 0x0034;
                break;
            case 84:
                r = 0x00c5;
                break;
            case 85:
                r = 0x009c;
                break;
            case 86:
                r = 0x0002;
                break;
            case 87:
                r = 0x001e;
                break;
            case 88:
                r = 0x0033;
                break;
            case 89:
                r = 0x00d0;
                break;
            case 90:
                r = 0x0073;
                break;
            case 91:
                r = 0x00fa;
                break;
            case 92:
                r = 0x0077;
                break;
            case 93:
                r = 0x005d;
                break;
            case 94:
                r = 0x000d;
                break;
            case 95:
                r = 0x00b3;
                break;
            case 96:
                r = 0x001c;
                break;
            case 97:
                r = 0x0044;
                break;
            case 98:
                r = 0x00cc;
                break;
            case 99:
                r = 0x00f4;
                break;
            case 100:
                r = 0x0052;
                break;
            case 101:
                r = 0x00ad;
                break;
            case 102:
                r = 0x00ec;
                break;
            case 103:
                r = 0x0091;
                break;
            case 104:
                r = 0x00af;
                break;
            case 105:
                r = 0x00d8;
                break;
            case 106:
                r = 0x0025;
                break;
            case 107:
                r = 0x0092;
                break;
            case 108:
                r = 0x00ab;
                break;
            case 109:
                r = 0x0081;
                break;
            case 110:
                r = 0x0039;
                break;
            case 111:
                r = 0x00e0;
                break;
            case 112:
                r = 0x0046;
                break;
            case 113:
                r = 0x00f9;
                break;
            case 114:
                r = 0x00a2;
                break;
            case 115:
                r = 0x00ff;
                break;
            case 116:
                r = 0x002e;
                break;
            case 117:
                r = 0x00a4;
                break;
            case 118:
                r = 0x0054;
                break;
            case 119:
                r = 0x00e7;
                break;
            case 120:
                r = 0x005c;
                break;
            case 121:
                r = 0x007a;
                break;
            case 122:
                r = 0x005b;
                break;
            case 123:
                r = 0x006f;
                break;
            case 124:
                r = 0x0028;
                break;
            case 125:
                r = 0x0001;
                break;
            case 126:
                r = 0x000a;
                break;
            case 127:
                r = 0x00e8;
                break;
            case 128:
                r = 0x0079;
                break;
            case 129:
                r = 0x00aa;
                break;
            case 130:
                r = 0x0062;
                break;
            case 131:
                r = 0x003d;
                break;
            case 132:
                r = 0x0021;
                break;
            case 133:
                r = 0x0090;
                break;
            case 134:
                r = 0x00e9;
                break;
            case 135:
                r = 0x00b4;
                break;
            case 136:
                r = 0x0085;
                break;
            case 137:
                r = 0x00c0;
                break;
            case 138:
                r = 0x001b;
                break;
            case 139:
                r = 0x004a;
                break;
            case 140:
                r = 0x00e1;
                break;
            case 141:
                r = 0x006b;
                break;
            case 142:
                r = 0x005f;
                break;
            case 143:
                r = 0x001d;
                break;
            case 144:
                r = 0x00c2;
                break;
            case 145:
                r = 0x0030;
                break;
            case 146:
                r = 0x00be;
                break;
            case 147:
                r = 0x0053;
                break;
            case 148:
                r = 0x0088;
                break;
            case 149:
                r = 0x00d6;
                break;
            case 150:
                r = 0x00b1;
                break;
            case 151:
                r = 0x00b5;
                break;
            case 152:
                r = 0x00c8;
                break;
            case 153:
                r = 0x00eb;
                break;
            case 154:
                r = 0x0040;
                break;
            case 155:
                r = 0x0029;
                break;
            case 156:
                r = 0x00f8;
                break;
            case 157:
                r = 0x00f1;
                break;
            case 158:
                r = 0x0035;
                break;
            case 159:
                r = 0x00ae;
                break;
            case 160:
                r = 0x00f3;
                break;
            case 161:
                r = 0x0098;
                break;
            case 162:
                r = 0x008c;
                break;
            case 163:
                r = 0x0010;
                break;
            case 164:
                r = 0x001a;
                break;
            case 165:
                r = 0x00c4;
                break;
            case 166:
                r = 0x00df;
                break;
            case 167:
                r = 0x002a;
                break;
            case 168:
                r = 0x00b7;
                break;
            case 169:
                r = 0x0072;
                break;
            case 170:
                r = 0x004b;
                break;
            case 171:
                r = 0x0036;
                break;
            case 172:
                r = 0x0003;
                break;
            case 173:
                r = 0x00dd;
                break;
            case 174:
                r = 0x0060;
                break;
            case 175:
                r = 0x00d1;
                break;
            case 176:
                r = 0x0008;
                break;
            case 177:
                r = 0x0089;
                break;
            case 178:
                r = 0x0009;
                break;
            case 179:
                r = 0x0023;
                break;
            case 180:
                r = 0x00b0;
                break;
            case 181:
                r = 0x0096;
                break;
            case 182:
                r = 0x0004;
                break;
            case 183:
                r = 0x009b;
                break;
            case 184:
                r = 0x0082;
                break;
            case 185:
                r = 0x0069;
                break;
            case 186:
                r = 0x00b9;
                break;
            case 187:
                r = 0x006d;
                break;
            case 188:
                r = 0x00de;
                break;
            case 189:
                r = 0x007d;
                break;
            case 190:
                r = 0x003c;
                break;
            case 191:
                r = 0x000b;
                break;
            case 192:
                r = 0x005e;
                break;
            case 193:
                r = 0x007f;
                break;
            case 194:
                r = 0x00fb;
                break;
            case 195:
                r = 0x00ee;
                break;
            case 196:
                r = 0x00c9;
                break;
            case 197:
                r = 0x0012;
                break;
            case 198:
                r = 0x00e2;
                break;
            case 199:
                r = 0x0032;
                break;
            case 200:
                r = 0x00ca;
                break;
            case 201:
                r = 0x0068;
                break;
            case 202:
                r = 0x0014;
                break;
            case 203:
                r = 0x0047;
                break;
            case 204:
                r = 0x00bd;
                break;
            case 205:
                r = 0x00cb;
                break;
            case 206:
                r = 0x00ba;
                break;
            case 207:
                r = 0x00a1;
                break;
            case 208:
                r = 0x0050;
                break;
            case 209:
                r = 0x0005;
                break;
            case 210:
                r = 0x004d;
                break;
            case 211:
                r = 0x00e3;
                break;
            case 212:
                r = 0x0080;
                break;
            case 213:
                r = 0x008e;
                break;
            case 214:
                r = 0x00d9;
                break;
            case 215:
                r = 0x00d5;
                break;
            case 216:
                r = 0x005a;
                break;
            case 217:
                r = 0x008b;
                break;
            case 218:
                r = 0x0043;
                break;
            case 219:
                r = 0x00a5;
                break;
            case 220:
                r = 0x0015;
                break;
            case 221:
                r = 0x0013;
                break;
            case 222:
                r = 0x0074;
                break;
            case 223:
                r = 0x0038;
                break;
            case 224:
                r = 0x00bc;
                break;
            case 225:
                r = 0x00c7;
                break;
            case 226:
                r = 0x002b;
                break;
            case 227:
                r = 0x0024;
                break;
            case 228:
                r = 0x00e6;
                break;
            case 229:
                r = 0x00e4;
                break;
            case 230:
                r = 0x0049;
                break;
            case 231:
                r = 0x00db;
                break;
            case 232:
                r = 0x00d7;
                break;
            case 233:
                r = 0x00c6;
                break;
            case 234:
                r = 0x0078;
                break;
            case 235:
                r = 0x008d;
                break;
            case 236:
                r = 0x0076;
                break;
            case 237:
                r = 0x0061;
                break;
            case 238:
                r = 0x009d;
                break;
            case 239:
                r = 0x00ef;
                break;
            case 240:
                r = 0x0099;
                break;
            case 241:
                r = 0x00b6;
                break;
            case 242:
                r = 0x00ac;
                break;
            case 243:
                r = 0x00e5;
                break;
            case 244:
                r = 0x006a;
                break;
            case 245:
                r = 0x00a7;
                break;
            case 246:
                r = 0x007b;
                break;
            case 247:
                r = 0x0006;
                break;
            case 248:
                r = 0x00ce;
                break;
            case 249:
                r = 0x00b8;
                break;
            case 250:
                r = 0x0059;
                break;
            case 251:
                r = 0x00dc;
                break;
            case 252:
                r = 0x00c1;
                break;
            case 253:
                r = 0x00a6;
                break;
            case 254:
                r = 0x00ed;
                break;
            default:
                r = 0x003f;
                break;
        }
        return r;
    }

    // Пробрасывает проверяемое исключение без объявления в сигнатуре
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
