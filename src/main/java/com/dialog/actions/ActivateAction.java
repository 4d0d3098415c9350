package com.dialog.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The trial dialog's button of a signed-in account: opens the account's trial page. */
class ActivateAction extends AbstractAction {
  private final TrialController controller;

  ActivateAction(TrialController controller, String name) {
    super(name);
    this.controller = controller;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    controller.openTrialPage(0L);
  }
}
