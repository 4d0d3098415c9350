package com.dialog.actions;

import com.data.store.proxy.CacheEntry;

import java.util.List;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;

/**
 * Interface fields are implicitly public static final, so each item is one shared instance across
 * every implementation of this interface.
 */
public interface Connection extends SessionEvents {
  RuleItem<Boolean> connected = new RuleItem<>();
  RuleItem<List<Flags>> pendingMessages = new RuleItem<>();
  RuleItem<Flags> lastEvent = new RuleItem<>();
  RuleItem<StateEvent<List<CacheEntry>>> friendLists = new RuleItem<>();
  RuleItem<StateEvent<String>> statusMessages = new RuleItem<>();

  void applyUpdate( @NotNull long key, @NotNull CacheEntry entry);

  void acknowledge( long key);

  void releaseSlot( long key);

  void sendInput( char keyChar, short keyShort, int keyInt);

  log openChannel( long key);

  void disconnect();

  CompletionStage fetchProfile( long key);

  CompletionStage fetchPlayerInfo( String name, long key);

}
