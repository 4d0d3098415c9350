package com.dialog.actions;

import com.data.store.proxy.Account;
import com.data.store.proxy.ConsentSource;
import com.q.L.L.L.events.LicenseLock;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.licensing.DialogContext;
import com.q.L.L.login.AccountSession;
import com.q.L.L.login.ConsentModelImpl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** Builds the models of the licence dialogs: the accounts dialog, each account's panel with its cards, the trial dialog. */
public class EventBridge {
  // The keys the built models unpack their string tables with (each class reads its own slots of the key).
  private static final long VIEW_KEY = 0xba20L;
  private static final long PANEL_KEY = 0x24e0L;
  private static final long ACTIVATION_KEY = 0x35a0L;
  private static final int TRIAL_KEY = 0xcd2f;
  private final Executor executor;

  public EventBridge(Executor executor) {
    this.executor = executor;
  }

  /** The accounts dialog over the panels of the given accounts. */
  public ActionView buildView(char keyChar, short keyShort, DialogContext context, int keyInt, List accounts) {
    AccountSession session = new ConsentModelImpl(context.getCredentials(), ConsentSource.OTHER);
    Map<Account, EventSink> panels = new LinkedHashMap<>();
    for (Object account : accounts) {
      panels.put((Account) account, buildPanel(context, (Account) account, session));
    }
    return new DialogController(VIEW_KEY, session, context, panels);
  }

  /** The licence panel of one account. */
  public DialogPanel buildPanel(DialogContext context, long key, Account account) {
    return buildPanel(context, account, new ConsentModelImpl(context.getCredentials(), ConsentSource.OTHER));
  }

  private DialogPanel buildPanel(DialogContext context, Account account, AccountSession session) {
    List<EventSink> cards = List.of(new CheckItem(account, context),
        new ActivationController(account, ACTIVATION_KEY, context, session, executor, AppSettings.DIALOG),
        new SubscriptionStateLoader(account, context, session, (char) 0, executor, AppSettings.DIALOG, (short) 0, TRIAL_KEY));
    return new LicenseRegistry(account, PANEL_KEY, context, cards);
  }

  /** The trial dialog of the context's account. */
  public TrialController buildTrial(DialogContext context, Runnable onTrialStarted) {
    return new TrialController(context, LicenseLock.getInstance(), onTrialStarted);
  }
}
