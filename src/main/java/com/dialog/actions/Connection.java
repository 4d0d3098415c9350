/*
 * Declares the license-activation contract layered on the session events: shared slots for
 * early-access availability, the offered activation methods and the chosen one, the loaded license
 * list and the server URL, plus operations to activate, load licenses, open pages and locate or
 * check a server.
 */
package com.dialog.actions;

import com.data.store.proxy.CacheEntry;

import java.util.List;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;

public interface Connection extends SessionEvents {
  /**
   * Interface fields are implicitly static, so every implementation shares these single slot
   * instances.
   */
  RuleItem<Boolean> eapAvailable = new RuleItem<>();
  RuleItem<List<Flags>> activationMethods = new RuleItem<>();
  RuleItem<Flags> selectedMethod = new RuleItem<>();
  RuleItem<StateEvent<List<CacheEntry>>> licenseList = new RuleItem<>();
  RuleItem<StateEvent<String>> serverUrl = new RuleItem<>();

  void activateLicense( @NotNull long key, @NotNull CacheEntry entry);

  void openPortal( long key);

  void loadLicenses( long key);

  void openPurchasePage( char keyChar, short keyShort, int keyInt);

  Cancellable findServer( long key);

  void activateOnServer();

  CompletionStage checkServer( long key);

  CompletionStage activateByCode( String code, long key);

}
