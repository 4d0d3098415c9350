package com.q.login.ui.cards;

import com.q.L.L.licensing.AppSettings;

import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/** A button running an asynchronous action: disabled while it runs, showing the error text when it fails. */
class ActionLinkHandler extends JButton {
  ActionLinkHandler(String text, int mnemonic, String errorText, AppSettings place, Supplier<CompletionStage<?>> action) {
    super(text);
    setMnemonic(mnemonic);
    addActionListener(event -> {
      CompletionStage<?> stage = action.get();
      if (stage == null) {
        return;
      }
      setEnabled(false);
      stage.whenComplete((result, error) -> SwingUtilities.invokeLater(() -> {
        setEnabled(true);
        setToolTipText(error == null ? null : errorText);
      }));
    });
  }
}
