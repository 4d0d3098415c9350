package com.dialog.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionHandler extends AbstractAction {
  final TrialController controller;
  ActionHandler( TrialController owner, String name) {
    super( name);
    controller = owner;
  }

  @Override
  public void actionPerformed( ActionEvent event) {
    // Records an event with a fixed key, then runs the controller's callback.
    controller.trialService.logError( 0x1fb5558a7f5cL ^ 0x4a5b7bd5c8acL);
    controller.onTrialStarted.run();
  }
}
