package com.dialog.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The trial dialog's button that starts the trial; disabled while it runs. */
class StartTrialAction extends AbstractAction {
  private final TrialController controller;

  StartTrialAction(TrialController controller, String name) {
    super(name);
    this.controller = controller;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    controller.startTrial(() -> setEnabled(false), 0L, () -> setEnabled(true));
  }
}
