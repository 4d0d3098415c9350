package com.q.login.ui.cards;

import com.dialog.actions.ActionView;
import com.dialog.actions.Connection;
import com.dialog.actions.DialogPanel;
import com.dialog.actions.EventSink;
import com.dialog.actions.FlagEntry;
import com.dialog.actions.Flags;
import com.dialog.actions.PacketListener;
import com.dialog.actions.PropertyBinder;
import com.dialog.actions.RuleItem;
import com.intellij.openapi.Disposable;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.q.L.L.licensing.AppSettings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;

/**
 * The cards of the licence dialog, each bound to its model: the licence types of an account's panel, the licence
 * card (how to activate, the sign-in section, the activation code, the licence server card) and the trial card.
 */
public final class DialogCards {
  // Keys that land the cards' string lookups inside their tables.
  static final int SERVER_KEY = 0xc370;
  static final long SECTION_KEY = 0x8388L;
  static final long WAITING_KEY = 0xb200L;
  static final long CODE_KEY = 0xe020L;

  private DialogCards() {
  }

  /** The panel of the view's selected account. */
  @NotNull
  public static JComponent create(@NotNull AppSettings owner, @NotNull ActionView view, @NotNull Disposable parent) {
    return follow(view, ActionView.SELECTED_HANDLER, handler -> create(owner, (DialogPanel) handler, parent));
  }

  /** The licence types of the account's panel, over the card of the chosen one. */
  @NotNull
  public static JComponent create(@NotNull AppSettings owner, @NotNull DialogPanel panel, @NotNull Disposable parent) {
    return stack(choices(panel, PacketListener.licenseTypes, PacketListener.selectedLicenseType),
        follow(panel, PacketListener.selectedCard, model -> createCard(owner, model, parent)));
  }

  private static JComponent createCard(AppSettings owner, EventSink model, Disposable parent) {
    if (model instanceof Connection connection) {
      return createLicenseCard(owner, connection, parent);
    }
    if (model instanceof PropertyBinder binder) {
      return createTrialCard(owner, binder);
    }
    return ComponentFactory.createPanel();
  }

  /** How to activate, over the sign-in section, the activation code or the licence server card. */
  private static JComponent createLicenseCard(AppSettings owner, Connection model, Disposable parent) {
    CardLayout layout = new CardLayout();
    JBPanel<?> ways = ComponentFactory.createPanelWithLayout(layout);
    JBPanel<?> signIn = ComponentFactory.createPanel();
    signIn.add(ComponentFactory.createButtonWithAction(model, "", owner));
    ways.add(ComponentFactory.createPanel(), "");
    ways.add(ComponentFactory.createOptionRow(owner, model, signIn, SECTION_KEY, signIn,
        ComponentFactory.createWaitingRow(WAITING_KEY, model), null, true), Flags.Subscription.name());
    JBTextField code = new JBTextField();
    ways.add(ComponentFactory.createRow(0L, code, ComponentFactory.createAsyncButton("", null, owner,
        () -> model.activateByCode(code.getText(), CODE_KEY))), Flags.ActivationCode.name());
    ways.add(new LicenseServerPanel(owner, model, (char) 0, (short) 0, SERVER_KEY, parent), Flags.LicenseServer.name());
    model.subscribe(Connection.selectedMethod, (Consumer<Flags>) way ->
        layout.show(ways, way == Flags.EAP ? "" : way.name()), 0L);
    return stack(choices(model, Connection.activationMethods, Connection.selectedMethod), ways);
  }

  /** The trial's opt-ins and the button that starts it. */
  private static JComponent createTrialCard(AppSettings owner, PropertyBinder model) {
    JBPanel<?> optIns = ComponentFactory.createPanelWithLayout(new GridLayout(0, 1));
    model.subscribe(PropertyBinder.listProperty, (Consumer<List<FlagEntry>>) entries -> {
      optIns.removeAll();
      for (FlagEntry entry : entries) {
        JCheckBox box = ComponentFactory.createCheckBox(entry.getMessage());
        box.setSelected(model.getFlag(entry.getKey(), 0L));
        box.addActionListener(event -> model.putFlag(entry.getKey(), box.isSelected(), 0L));
        optIns.add(box);
      }
      optIns.revalidate();
    }, 0L);
    JButton start = ComponentFactory.createAsyncButton("", null, owner, model::refreshSubscription);
    ComponentFactory.bindButtonText(model, 0L, start);
    model.subscribe(PropertyBinder.booleanProperty, (Consumer<Boolean>) start::setEnabled, 0L);
    return stack(optIns, ComponentFactory.createRow(0L, start));
  }

  /** The top component over the rest of the card. */
  private static JComponent stack(JComponent top, JComponent rest) {
    JBPanel<?> card = ComponentFactory.createPanelWithLayout(new BorderLayout());
    card.add(top, BorderLayout.NORTH);
    card.add(rest, BorderLayout.CENTER);
    return card;
  }

  /** A radio button for each value of the model's list, choosing the model's value and following it. */
  private static JComponent choices(EventSink model, RuleItem<? extends List<? extends Enum<?>>> values, RuleItem<?> chosen) {
    JBPanel<?> row = ComponentFactory.createPanel();
    Map<Object, JRadioButton> buttons = new IdentityHashMap<>();
    model.subscribe(values, (Consumer<List<? extends Enum<?>>>) list -> {
      row.removeAll();
      buttons.clear();
      ButtonGroup group = new ButtonGroup();
      for (Enum<?> value : list) {
        JRadioButton button = ComponentFactory.createRadioButton(value.name());
        button.setSelected(value == model.getState(0L, chosen));
        button.addActionListener(event -> model.publish(chosen, (char) 0, value, (short) 0, 0));
        buttons.put(value, button);
        group.add(button);
        row.add(button);
      }
      row.revalidate();
    }, 0L);
    model.subscribe(chosen, value -> {
      if (buttons.containsKey(value)) {
        buttons.get(value).setSelected(true);
      }
    }, 0L);
    return row;
  }

  /** The card built for the model's current value, built once for each value. */
  private static JComponent follow(EventSink model, RuleItem<? extends EventSink> item, Function<EventSink, JComponent> build) {
    CardLayout layout = new CardLayout();
    JBPanel<?> cards = ComponentFactory.createPanelWithLayout(layout);
    Map<EventSink, String> built = new IdentityHashMap<>();
    model.subscribe(item, (Consumer<EventSink>) value -> {
      if (!built.containsKey(value)) {
        built.put(value, String.valueOf(built.size()));
        cards.add(build.apply(value), built.get(value));
      }
      layout.show(cards, built.get(value));
    }, 0L);
    return cards;
  }
}
