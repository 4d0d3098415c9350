/*
 * Adds license-type selection to the dialog panel through shared slots for the offered types, the
 * chosen type and the selected card.
 */
package com.dialog.actions;

import com.q.L.L.licensing.LicenseType;

import java.util.List;

public interface PacketListener extends DialogPanel {
  RuleItem<List<LicenseType>> licenseTypes = new RuleItem<>();
  RuleItem<LicenseType> selectedLicenseType = new RuleItem<>();
  RuleItem<EventSink> selectedCard = new RuleItem<>();

  void refreshLicenseState( long key);

}
