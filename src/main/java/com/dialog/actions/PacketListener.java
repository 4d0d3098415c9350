package com.dialog.actions;

import com.q.L.L.licensing.LicenseType;

import java.util.List;

public interface PacketListener extends DialogPanel {
  /**
   * Implicit constants, shared by every implementation of this listener.
   */
  RuleItem<List<LicenseType>> pendingBatches = new RuleItem<>();
  RuleItem<LicenseType> lastBatch = new RuleItem<>();
  RuleItem<EventSink> receiver = new RuleItem<>();

  void onPacket( long key);

}
