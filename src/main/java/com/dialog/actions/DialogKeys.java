package com.dialog.actions;

import com.data.core.license.LicenseInfo;
import com.q.L.L.L.events.EventExtra;
import com.q.L.L.licensing.Builder;

/** The keys the accounts dialog reads from the per-account panels. */
public final class DialogKeys {
  public static final RuleItem<StateEvent<Object>> STATE = LicensePanelKeys.ACTIVE_ELEMENT;
  public static final RuleItem<LicenseInfo> LICENSE_INFO = new RuleItem<>();
  public static final RuleItem<EventExtra> EVENT_EXTRA = LicensePanelKeys.EXTRA;
  public static final RuleItem<Builder> BUILDER = new RuleItem<>();
  /** The kind of licence the dialog is opened for: selects the card of the selected panel. */
  public static final RuleItem<com.q.L.L.licensing.LicenseType> LICENSE_TYPE = PacketListener.selectedLicenseType;

  private DialogKeys() {
  }
}
