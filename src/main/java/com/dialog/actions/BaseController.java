/*
 * Stores a card's properties in a concurrent map keyed by RuleItem, and calls the listeners
 * registered for a key when setProperty changes its value. Every write path, including publish,
 * putProperty, bind, registerSelector, setMessage, reportActivation and the constructor's seeding,
 * goes through setProperty, which skips the listeners when the new value equals the old one.
 * subscribe and subscribeBoth also run a new listener against the current value, so a listener
 * added after a value was set still sees it. When a session is given, the constructor hooks it up
 * through SessionEvents and a Binding, and the sign-in actions forward to that session.
 */
package com.dialog.actions;

import com.data.store.proxy.Account;
import com.data.store.proxy.AccountStatus;
import com.intellij.openapi.util.Pair;
import com.q.L.L.L.events.EventExtra;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.licensing.DialogContext;
import com.q.L.L.login.AccountSession;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The model behind a card of the licence dialog: keyed properties that the card shows and watches. A model of one
 * account mirrors the account's sign-in session into {@link SessionEvents}' keys.
 */
public abstract class BaseController implements EventSink {
  /** The account's sign-in session, set on every change of it. */
  static final RuleItem<StateEvent<AccountSession>> sessionState = new RuleItem<>();

  protected final DialogContext dialogContext;
  private final AccountSession session;
  /**
   * Null is never stored as a value, because ConcurrentHashMap rejects null values; setProperty
   * removes the key instead.
   */
  private final Map<RuleItem, Object> values = new ConcurrentHashMap<>();
  /**
   * The lists are copy-on-write, so a listener may add another subscription while a value is being
   * dispatched.
   */
  private final Map<RuleItem, List<Consumer>> listeners = new ConcurrentHashMap<>();

  protected BaseController(long key, Account account, DialogContext context, AccountSession session, AppSettings appSettings) {
    this.dialogContext = context;
    this.session = session;
    // dialogContext is assigned above first, because licenseStateOf reads it to seed the license
    // key.
    if (account != null) {
      setProperty(StateKeys.account, (char) 0, account, (short) 0, 0);
      setProperty(StateKeys.license, (char) 0, licenseStateOf(account), (short) 0, 0);
    }
    if (session != null) {
      SessionEvents.createSyncTask(key, this, session);
      // Runs the binding once right away, so sessionState, loginState and user are set before the
      // session reports any change.
      new Binding(this, session).sessionChanged(session);
    }
  }

  protected BaseController(Account account, char keyChar, DialogContext context, AppSettings appSettings, short keyShort, int keyInt) {
    this(0L, account, context, null, appSettings);
  }

  protected BaseController(AppSettings appSettings) {
    this(0L, null, null, null, appSettings);
  }

  public void setProperty(RuleItem key, char keyChar, Object value, short keyShort, int keyInt) {
    // A null value removes the key. The returned old value decides whether anything changed:
    // setting the same instance twice notifies nobody, while a new Environment with equal text
    // does notify, since Environment keeps Object's equals.
    Object old = value == null ? values.remove(key) : values.put(key, value);
    if (Objects.equals(old, value)) {
      return;
    }
    // getOrDefault with an empty list covers keys that nobody watches.
    for (Consumer listener : listeners.getOrDefault(key, List.of())) {
      listener.accept(value);
    }
  }

  public void putProperty(char keyChar, RuleItem key, short keyShort, Object value, int keyInt) {
    setProperty(key, keyChar, value, keyShort, keyInt);
  }

  @Override
  public void publish(RuleItem key, char keyChar, Object value, short keyShort, int keyInt) {
    setProperty(key, keyChar, value, keyShort, keyInt);
  }

  public Object getProperty(long key, RuleItem item) {
    return values.get(item);
  }

  @Override
  public Object getState(long key, RuleItem item) {
    return values.get(item);
  }

  @Override
  public void subscribe(RuleItem item, Consumer listener, long key) {
    listeners.computeIfAbsent(item, k -> new CopyOnWriteArrayList<>()).add(listener);
    // This replay is what makes bind and registerSelector fill their target as soon as they are
    // registered.
    Object value = values.get(item);
    if (value != null) {
      listener.accept(value);
    }
  }

  @Override
  public void subscribeBoth(RuleItem first, char keyChar, short keyShort, RuleItem second, int keyInt, Consumer<Pair> listener) {
    // The combined listener ignores the value it is passed and re-reads both keys. It fires only
    // while first is set, and second may still be null inside the Pair.
    Consumer both = value -> {
      if (values.get(first) != null) {
        listener.accept(new Pair<>(values.get(first), values.get(second)));
      }
    };
    listeners.computeIfAbsent(first, k -> new CopyOnWriteArrayList<>()).add(both);
    listeners.computeIfAbsent(second, k -> new CopyOnWriteArrayList<>()).add(both);
    // The call with null checks the current values once, so the listener fires right away if first
    // is already set.
    both.accept(null);
  }

  /** Keeps {@code target} at {@code select(first, second)} while both are set. */
  public void registerSelector(long key, RuleItem target, RuleItem first, RuleItem second, BiFunction select) {
    // Runs when either source changes, but it writes only when both sources are set. A selector
    // that returns null removes the target.
    Consumer update = value -> {
      Object a = values.get(first);
      Object b = values.get(second);
      if (a != null && b != null) {
        setProperty(target, (char) 0, select.apply(a, b), (short) 0, 0);
      }
    };
    subscribe(first, update, key);
    subscribe(second, update, key);
  }

  /** Keeps {@code target} at {@code map(source)}. */
  public void bind(long key, RuleItem target, RuleItem source, Function map) {
    // A mapping that returns null removes the target rather than storing null.
    subscribe(source, value -> setProperty(target, (char) 0, map.apply(value), (short) 0, 0), key);
  }

  /** The state of the licence the account holds. */
  public StateEvent licenseStateOf(Account account) {
    AccountStatus status = dialogContext.getFileStatus(account);
    // A missing status still gives a finished state whose value is null, not a pending one.
    return Components.of(status == null ? null : status.getLicenseInfo());
  }

  /** Shows a message as the banner under the key. */
  public void setMessage(long key, RuleItem item, String message) {
    setProperty(item, (char) 0, new Environment(message), (short) 0, 0);
  }

  /** Tells the dialog how a licence was obtained. */
  public void reportActivation(long key, EventExtra extra) {
    setProperty(LicensePanelKeys.EXTRA, (char) 0, extra, (short) 0, 0);
  }

  public boolean isLicenseActive(long key) {
    StateEvent license = (StateEvent) values.get(StateKeys.license);
    // False while the state is pending, when no license key is set, or when the finished state
    // holds no licence.
    return license != null && !license.isPending() && license.getValue() != null;
  }

  // SessionEvents' actions of the sign-in card
  public void refreshSession(long key) {
    session.signIn(null, key);
  }

  public void logIn(char keyChar, short keyShort, int keyInt) {
    // Packs the three parts into one long. keyChar fills bits 48 to 63. The short, shifted left by
    // 48 and then unsigned right by 16, fills bits 32 to 47 without sign extension. The int,
    // shifted left and then right by 32, fills bits 0 to 31 unsigned. For example, char 1, short
    // -1 and int -1 give 0x0001FFFFFFFFFFFF.
    session.startManualLogin((long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32, true, null);
  }

  public void cancelLogin(char keyChar, short keyShort, int keyInt) {
    session.cancel();
  }

  public void flush() {
    session.cancel();
  }
}
