package com.dialog.actions;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.data.core.license.LicenseInfo;
import com.data.store.proxy.Account;
import com.plugin.ide.core.ActivationException;
import com.data.store.proxy.Application2;
import com.q.L.L.licensing.AuthUserInfo;
import com.data.store.proxy.LicenseTask;
import com.app.ide.plugin.LinkBuilder;
import com.data.store.proxy.Messages2;
import com.q.L.L.L.events.EventExtra;
import com.q.L.L.licensing.AppSettings;
import com.q.L.L.licensing.DialogContext;
import com.q.L.L.licensing.LicenseManager;
import com.dialog.plugin.core.licensing.LicensePolicy;
import com.dialog.plugin.core.licensing.LicenseServerClient;
import com.dialog.plugin.core.licensing.LinkAction;
import com.q.L.L.login.AccountSession;
import com.q.L.L.login.LoginState;
import com.data.store.proxy.ArchiveItem;
import com.data.store.proxy.BundledPluginDescriptor;
import com.data.store.proxy.CacheEntry;
import com.data.store.proxy.RemoteItem;
import com.data.store.proxy.SnapshotCache;
import com.data.store.proxy.TicketClient;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActivationController extends BaseController implements Connection {
   private static final Logger LOG;

   @Nullable
   private LicenseServerClient serverClient;
   @NotNull
   private final Executor executor;
   @NotNull
   private LicenseManager licenseStore;
   private final boolean licensed;
   private boolean retryRequested;
   private static final String[] ENCODED_STRINGS;
   private static final String[] DECODED_STRINGS;

   // Builds the encoded string table from two length-prefixed blobs.
   static {
      String[] decoded = new String[27];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      char chunkLength = ' ';
      int position = -1;
      int seed = 52;
      boolean secondBlob = false;
      while (blobLength > 0) {
         position++;
         char[] chars = blob.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 105;
                  break;
               case 1:
                  mask = 55;
                  break;
               case 2:
                  mask = 38;
                  break;
               case 3:
                  mask = 43;
                  break;
               case 4:
                  mask = 15;
                  break;
               case 5:
                  mask = 113;
                  break;
               default:
                  mask = 28;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((position += chunkLength) < blobLength) {
            chunkLength = blob.charAt(position);
            continue;
         }
         if (secondBlob) {
            break;
         }
         secondBlob = true;
         blob = "";
         blobLength = "".length();
         chunkLength = '\u0015';
         position = -1;
         seed = 30;
      }
      ENCODED_STRINGS = decoded;
      DECODED_STRINGS = new String[27];
      LOG = Logger.getInstance(ActivationController.class);
   }

   public ActivationController(@NotNull Account account, @NotNull long key, @NotNull DialogContext context,
         @NotNull AccountSession session, @NotNull Executor executor, @NotNull AppSettings appSettings) {
      long superKey = key ^ 0x7d16e51572edL;
      long eapKey = key ^ 0x480018f72ec3L;
      long propertyKey = key ^ 0x3e6db3cb8bb4L;
      int keyChar = (int) (propertyKey >>> 48);
      int keyShort = (int) (propertyKey << 16 >>> 48);
      int keyInt = (int) (propertyKey << 32 >>> 32);
      long subscribeKey = key ^ 0x5351a54c25eL;
      long readKey = key ^ 0x735cbde94d21L;
      long logoutKey = key ^ 0x796fee78b0b5L;
      Application2[] guard = RuleItem.guard();
      if (account == null) {
         reportNullArgument(0);
      }

      if (context == null) {
         reportNullArgument(1);
      }

      if (session == null) {
         reportNullArgument(2);
      }

      if (executor == null) {
         reportNullArgument(3);
      }

      if (appSettings == null) {
         reportNullArgument(4);
      }

      super(superKey, account, context, session, appSettings);

      this.executor = executor;
      synchronized (dialogContext) {
         this.licenseStore = new LicenseManager(session, context, account);
      }

      String serverHost = null;
      Map<Flags, Boolean> available = new LinkedHashMap<>();
      for (Flags flag : Flags.values()) {
         available.put(flag, Boolean.valueOf(false));
         if (guard != null) {
            Application2.setGuard(new Application2[5]);
            break;
         }
      }

      ArchiveItem archive = null;
      SnapshotCache subscription = null;
      Iterator iterator = context.getProblems(account).iterator();
      while (iterator.hasNext()) {
         LicenseTask license = (LicenseTask) iterator.next();
         if (guard != null) {
            if (license instanceof SnapshotCache) {
               archive = (ArchiveItem) license;
            }
            break;
         }

         if (license instanceof SnapshotCache) {
            subscription = (SnapshotCache) license;
            available.put(Flags.Subscription, Boolean.valueOf(true));
         } else if (license instanceof RemoteItem) {
            available.put(Flags.ActivationCode, Boolean.valueOf(true));
         } else if (license instanceof TicketClient) {
            TicketClient server = (TicketClient) license;
            available.put(Flags.LicenseServer, Boolean.valueOf(true));
            if (this.serverClient == null) {
               this.serverClient = new LicenseServerClient(server);
            }
            serverHost = server.getServerHost();
         } else if (license instanceof ArchiveItem) {
            archive = (ArchiveItem) license;
         }
      }

      Application2 application = Application2.getInstance();
      this.licensed = archive != null
            && (guard != null || application != null)
            && application.isEap(eapKey);

      setProperty(eapAvailable, (char) keyChar, Boolean.valueOf(this.licensed), (short) keyShort, keyInt);
      List<Flags> availableFlags = available.entrySet().stream()
            .filter(entry -> entry.getValue())
            .map(entry -> entry.getKey())
            .toList();
      setProperty(activationMethods, (char) keyChar, availableFlags, (short) keyShort, keyInt);
      AuthUserInfo userInfo = context.getUserInfo(account);
      LicenseTask current = guard != null || userInfo != null ? userInfo.getLicense() : null;
      Flags initialState = current instanceof TicketClient ? Flags.LicenseServer : Flags.Subscription;
      setProperty(selectedMethod, (char) keyChar, initialState, (short) keyShort, keyInt);
      setProperty(licenseList, (char) keyChar, Components.of(Collections.emptyList()), (short) keyShort, keyInt);
      setProperty(serverUrl, (char) keyChar, Components.of(serverHost), (short) keyShort, keyInt);
      subscribe(selectedMethod, (Consumer<Flags>) source -> {
         long seed = 120732450016057L;
         long serverReadKey = seed ^ 0x4cc3e1b0b3b5L;
         long openKey = seed ^ 0x7bcad3dd02b1L;
         Application2[] sourceGuard = RuleItem.guard();
         Object value = source;
         if (sourceGuard == null) {
            if (value != Flags.LicenseServer) {
               return;
            }
            value = ((StateEvent) getProperty(serverReadKey, serverUrl)).getValue();
         }

         if (!StringUtilRt.isEmpty((CharSequence) value)) {
            return;
         }

         findServer(openKey);
      }, subscribeKey);
      subscribe(sessionState, (Consumer<StateEvent>) state -> {
         long seed = 19908100724805L;
         long eapPropertyKey = seed ^ 0x7e27ee1c265cL;
         int eapChar = (int) (eapPropertyKey >>> 48);
         int eapShort = (int) (eapPropertyKey << 16 >>> 48);
         int eapInt = (int) (eapPropertyKey << 32 >>> 32);
         long eapCallKey = seed ^ 0x1f9221f0a16fL;
         long releaseKey = seed ^ 0x2bafbb3fb649L;
         Application2[] sessionGuard = RuleItem.guard();
         Object value = state.getValue();
         if (sessionGuard == null) {
            if (value == null) {
               return;
            }
            value = state.getValue();
         }

         if (((AccountSession) value).getUser() == null) {
            return;
         }

         if (sessionGuard == null && this.licensed) {
            setProperty(selectedMethod, (char) eapChar, Flags.EAP, (short) eapShort, eapInt);
            handleEap(eapCallKey);
            return;
         }

         loadLicenses(releaseKey);
      }, subscribeKey);
      if (guard != null) {
         return;
      }

      if (LicensePolicy.isLicensed(account, context)) {
         Consumer<LinkAction> openPurchase = action -> {
            long activeKey = 0x33cf157a6227L ^ 0x20271d0be0f7L;
            Application2[] linkGuard = RuleItem.guard();
            LinkBuilder links = Application2.getInstance().getDialogs();
            boolean active = isLicenseActive(activeKey);
            if (linkGuard == null) {
               active = !active;
            }

            BrowserUtil.browse(links.getPurchaseUrl(account, active));
         };
         Environment notification = new Environment(
               Messages2.message(decrypt(1787925870 + (char) -6014, -1787925870 + -(char) -5598, (int) key), new Object[0])
            )
            .withAction(Messages2.message(decrypt(1787925870 + (char) -6013, 1787925870 + (char) -19303, (int) key), new Object[0]), openPurchase);
         StateEvent licenseData = (StateEvent) getProperty(readKey, StateKeys.license);
         if (!licenseData.isPending() && licenseData.getValue() == null) {
            setProperty(StateKeys.notification, (char) keyChar, notification, (short) keyShort, keyInt);
         }

         subscribe(StateKeys.license, (Consumer<StateEvent>) state -> {
            long seed = 134674049177923L;
            long notificationReadKey = seed ^ 0x5b71e9a7e1cfL;
            long clearKey = seed ^ 0x1640e785275aL;
            int clearChar = (int) (clearKey >>> 48);
            int clearShort = (int) (clearKey << 16 >>> 48);
            int clearInt = (int) (clearKey << 32 >>> 32);
            Application2[] licenseGuard = RuleItem.guard();
            Object value = state;
            if (licenseGuard == null) {
               if (state.isPending()) {
                  return;
               }
               value = state.getValue();
               if (value == null) {
                  return;
               }
               value = getProperty(notificationReadKey, StateKeys.notification);
            }

            if (value != notification) {
               return;
            }

            setProperty(StateKeys.notification, (char) clearChar, null, (short) clearShort, clearInt);
         }, subscribeKey);
      }

      this.handleLoggedOut(context, account, subscription, archive, logoutKey);
   }

   private void handleLoggedOut(@NotNull DialogContext context, @NotNull Account account, @Nullable SnapshotCache subscription, @Nullable ArchiveItem archive, long key) {
      long subscribeKey = key ^ 0x7c5af42c72ebL;
      if (context == null) {
         reportNullArgument(5);
      }

      if (account == null) {
         reportNullArgument(6);
      }

      subscribe(loginState, (Consumer<StateEvent>) state -> {
         long propertyKey = 0x45edc4237aa4L ^ 0x29d11d7ac4bdL;
         int keyChar = (int) (propertyKey >>> 48);
         int keyShort = (int) (propertyKey << 16 >>> 48);
         int keyInt = (int) (propertyKey << 32 >>> 32);
         Application2[] guard = RuleItem.guard();
         Object value = state;
         if (guard == null) {
            if (value == null) {
               return;
            }

            if (state.isPending()) {
               return;
            }

            value = state.getValue();
         }

         if ((LoginState) value == LoginState.LOGGED_OUT) {
            AuthUserInfo userInfo = context.getUserInfo(account);
            if (subscription != null) {
               if ((guard != null || userInfo != null) && userInfo.getLicense() instanceof SnapshotCache) {
                  subscription.deactivate();
                  setProperty(StateKeys.license, (char) keyChar, Components.of((Object) null), (short) keyShort, keyInt);
                  if (guard != null) {
                     subscription.update(null);
                  }
               } else {
                  subscription.update(null);
               }
            }

            if (archive == null) {
               return;
            }

            if ((guard != null || userInfo != null) && userInfo.getLicense() instanceof ArchiveItem) {
               setProperty(StateKeys.license, (char) keyChar, Components.of((Object) null), (short) keyShort, keyInt);
            }

            archive.update(null);
         }
      }, subscribeKey);
   }

   @Override
   public void loadLicenses(long key) {
      long propertyKey = key ^ 0x558855239015L;
      int keyChar = (int) (propertyKey >>> 48);
      int keyShort = (int) (propertyKey << 16 >>> 48);
      int keyInt = (int) (propertyKey << 32 >>> 32);
      long fetchKey = key ^ 0x7f48c833d0bcL;
      setProperty(licenseList, (char) keyChar, Components.pending(), (short) keyShort, keyInt);
      synchronized (dialogContext) {
         CompletableFuture future = this.licenseStore.fetchLicenses(fetchKey);
         future.whenCompleteAsync((BiConsumer<List, Throwable>) (licenses, error) -> {
            long seed = 10218202214230L;
            long resultKey = seed ^ 0x6577c509914fL;
            int resultChar = (int) (resultKey >>> 48);
            int resultShort = (int) (resultKey << 16 >>> 48);
            int resultInt = (int) (resultKey << 32 >>> 32);
            long errorKey = seed ^ 0x4d7eac10962dL;
            int errorChar = (int) (errorKey >>> 48);
            int errorShort = (int) (errorKey << 16 >>> 48);
            int errorInt = (int) (errorKey << 32 >>> 32);
            Application2[] guard = RuleItem.guard();
            if (guard == null) {
               if (error == null) {
                  setProperty(licenseList, (char) resultChar, Components.of(licenses), (short) resultShort, resultInt);
                  return;
               }

               setProperty(licenseList, (char) resultChar, Components.of(Collections.emptyList()), (short) resultShort, resultInt);
            }

            setProperty(StateKeys.error, (char) resultChar, ErrorState.from((char) errorChar, (short) errorShort, errorInt, error), (short) resultShort, resultInt);
         }, this.executor);
      }
   }

   @Override
   public Cancellable findServer(long key) {
      long findKey = key ^ 0x4c7cd6a50ad7L;
      long propertyKey = key ^ 0x7a383c4f7791L;
      int keyChar = (int) (propertyKey >>> 48);
      int keyShort = (int) (propertyKey << 16 >>> 48);
      int keyInt = (int) (propertyKey << 32 >>> 32);
      Application2[] guard = RuleItem.guard();
      if (guard == null) {
         if (this.serverClient == null) {
            LOG.error(decrypt(-451536150 - -26349, -451536150 - -(char) -21183, (int) key));
            return () -> {
            };
         }
      }

      CompletableFuture future = this.serverClient.findServer(findKey);
      setProperty(serverUrl, (char) keyChar, Components.of(() -> future.cancel(true)), (short) keyShort, keyInt);
      future.whenCompleteAsync((BiConsumer<String, Throwable>) (url, error) -> {
         long seed = 35492492269625L;
         long clearKey = seed ^ 0x7c7fb2f81addL;
         int clearChar = (int) (clearKey >>> 48);
         int clearShort = (int) (clearKey << 16 >>> 48);
         int clearInt = (int) (clearKey << 32 >>> 32);
         long resultKey = seed ^ 0x4c7b643d6620L;
         int resultChar = (int) (resultKey >>> 48);
         int resultShort = (int) (resultKey << 16 >>> 48);
         int resultInt = (int) (resultKey << 32 >>> 32);
         long messageKey = seed ^ 0x12665203c3caL;
         Application2[] callbackGuard = RuleItem.guard();
         boolean quiet;
         if (callbackGuard == null) {
            if (error == null) {
               putProperty((char) clearChar, StateKeys.error, (short) clearShort, null, clearInt);
               setProperty(serverUrl, (char) resultChar, Components.of(url), (short) resultShort, resultInt);
               return;
            }

            setProperty(serverUrl, (char) resultChar, Components.of((Object) null), (short) resultShort, resultInt);
            if (error instanceof TimeoutException) {
               setMessage(messageKey, StateKeys.error,
                     Messages2.message(decrypt(-1117502820 - -19923, -1117502820 - -(char) -24705, (int) seed), new Object[0]));
               LOG.info(decrypt(-1117502820 - -19916, 1117502820 - (char) -21735, (int) seed));
               return;
            }

            quiet = error instanceof CancellationException;
         } else {
            quiet = error instanceof TimeoutException;
         }

         if (!quiet) {
            setMessage(messageKey, StateKeys.error,
                  Messages2.message(decrypt(-1117502820 - -19917, 1117502820 - 18225, (int) seed), new Object[0]));
            LOG.info(error.toString());
         }
      }, this.executor);
      return () -> future.cancel(true);
   }

   @Override
   public CompletionStage checkServer(long key) {
      long readKey = key ^ 0x6659892a4b03L;
      long messageKey = key ^ 0x7575b136287cL;
      long checkKey = key ^ 0x4d3ccc173c7eL;
      int checkChar = (int) (checkKey >>> 48);
      int checkShort = (int) (checkKey << 16 >>> 48);
      int checkInt = (int) (checkKey << 32 >>> 32);
      Application2[] guard = RuleItem.guard();
      Object value = this.serverClient;
      if (guard == null) {
         if (value == null) {
            LOG.error(decrypt(1582408110 - 9693, 1582408110 - 19782, (int) key));
            return CompletableFuture.completedFuture(null);
         }

         value = getProperty(readKey, serverUrl);
      }

      StateEvent serverState = (StateEvent) value;
      if (guard != null) {
         return CompletableFuture.completedFuture(null);
      }

      if (!serverState.isPending() && !StringUtil.isEmptyOrSpaces((String) serverState.getValue())) {
         CompletableFuture future = this.serverClient.checkServer((char) checkChar, (short) checkShort, (String) serverState.getValue(), checkInt);
         return future.handleAsync((BiFunction<Boolean, Throwable, Void>) (ok, error) -> {
            long seed = 42623525647987L;
            long resultKey = seed ^ 0x4af8c943486aL;
            int resultChar = (int) (resultKey >>> 48);
            int resultShort = (int) (resultKey << 16 >>> 48);
            int resultInt = (int) (resultKey << 32 >>> 32);
            long callbackMessageKey = seed ^ 0x14e5ff7ded80L;
            Application2[] callbackGuard = RuleItem.guard();
            boolean quiet;
            if (callbackGuard == null) {
               if (error == null) {
                  if (ok) {
                     Environment notification = new Environment(Messages2.message(decrypt(270135270 + (char) -12736,
                           -270135270 + -(char) -2139, (int) seed), new Object[0]));
                     setProperty(StateKeys.notification, (char) resultChar, notification, (short) resultShort, resultInt);
                     return null;
                  }

                  setMessage(callbackMessageKey, StateKeys.error,
                        Messages2.message(decrypt(270135270 + (char) -12735, -270135270 + -(char) -25650, (int) seed), new Object[0]));
                  return null;
               }

               if (error instanceof TimeoutException) {
                  setMessage(callbackMessageKey, StateKeys.error,
                        Messages2.message(decrypt(270135270 + (char) -12738, -270135270 + -(char) -14990, (int) seed), new Object[0]));
                  return null;
               }

               quiet = error instanceof CancellationException;
            } else {
               quiet = error instanceof TimeoutException;
            }

            if (!quiet) {
               LOG.info(error.toString());
               setMessage(callbackMessageKey, StateKeys.error, error.getMessage());
            }

            return null;
         }, this.executor);
      }

      setMessage(messageKey, StateKeys.error,
            Messages2.message(decrypt(1582408110 - 9688, -1582408110 - -(char) -27759, (int) key), new Object[0]));
      return CompletableFuture.completedFuture(null);
   }

   @Override
   public void activateLicense(@NotNull long key, @NotNull CacheEntry entry) {
      long propertyKey = key ^ 0x1ec92a8a943cL;
      int keyChar = (int) (propertyKey >>> 48);
      int keyShort = (int) (propertyKey << 16 >>> 48);
      int keyInt = (int) (propertyKey << 32 >>> 32);
      long returnKey = key ^ 0x37e43f4def76L;
      if (entry == null) {
         reportNullArgument(8);
      }

      setProperty(StateKeys.license, (char) keyChar, Components.pending(), (short) keyShort, keyInt);
      synchronized (dialogContext) {
         CompletableFuture future = this.licenseStore.returnLicense(returnKey, entry);
         future.whenCompleteAsync((BiConsumer<CacheEntry, Throwable>) (updated, error) -> {
            long seed = 73456226050885L;
            long reportKey = seed ^ 0x1809fa5c9332L;
            long resultKey = seed ^ 0x2ef2051b1d5cL;
            int resultChar = (int) (resultKey >>> 48);
            int resultShort = (int) (resultKey << 16 >>> 48);
            int resultInt = (int) (resultKey << 32 >>> 32);
            long errorKey = seed ^ 0x6fb6c021a3eL;
            int errorChar = (int) (errorKey >>> 48);
            int errorShort = (int) (errorKey << 16 >>> 48);
            int errorInt = (int) (errorKey << 32 >>> 32);
            Application2[] guard = RuleItem.guard();
            if (guard == null) {
               if (error == null) {
                  reportActivation(reportKey, EventExtra.JBA);
                  setProperty(StateKeys.license, (char) resultChar, Components.of(updated), (short) resultShort, resultInt);
                  return;
               }

               setProperty(StateKeys.license, (char) resultChar, Components.of((Object) null), (short) resultShort, resultInt);
            }

            setProperty(StateKeys.error, (char) resultChar, ErrorState.from((char) errorChar, (short) errorShort, errorInt, error), (short) resultShort, resultInt);
         }, this.executor);
      }
   }

   @Override
   public CompletionStage activateByCode(String code, long key) {
      long messageKey = key ^ 0x33c7ebefbceL;
      long propertyKey = key ^ 0x5d2148805e24L;
      int keyChar = (int) (propertyKey >>> 48);
      int keyShort = (int) (propertyKey << 16 >>> 48);
      int keyInt = (int) (propertyKey << 32 >>> 32);
      long activateKey = key ^ 0x28cd5a30984bL;
      Application2[] guard = RuleItem.guard();
      if (guard == null) {
         if (StringUtil.isEmptyOrSpaces(code)) {
            setMessage(messageKey, StateKeys.error,
                  Messages2.message(decrypt(-1847955930 + -(char) -14911, 1847955930 + (char) -16889, (int) key), new Object[0]));
            return CompletableFuture.completedFuture(null);
         }

         setProperty(StateKeys.license, (char) keyChar, Components.pending(), (short) keyShort, keyInt);
      }

      CompletableFuture future;
      synchronized (dialogContext) {
         CompletableFuture activation = this.licenseStore.activateByCode(code, activateKey);
         future = activation.handleAsync((BiFunction<LicenseInfo, Throwable, Void>) (details, error) -> {
            long seed = 65761326630105L;
            long reportKey = seed ^ 0x6108669db4aeL;
            long resultKey = seed ^ 0x57f399da3ac0L;
            int resultChar = (int) (resultKey >>> 48);
            int resultShort = (int) (resultKey << 16 >>> 48);
            int resultInt = (int) (resultKey << 32 >>> 32);
            long errorKey = seed ^ 0x7ffaf0c33da2L;
            int errorChar = (int) (errorKey >>> 48);
            int errorShort = (int) (errorKey << 16 >>> 48);
            int errorInt = (int) (errorKey << 32 >>> 32);
            Application2[] callbackGuard = RuleItem.guard();
            if (callbackGuard == null) {
               if (error == null) {
                  reportActivation(reportKey, EventExtra.ActivationCode);
                  setProperty(StateKeys.license, (char) resultChar, Components.of(details), (short) resultShort, resultInt);
                  return null;
               }

               setProperty(StateKeys.license, (char) resultChar, Components.of((Object) null), (short) resultShort, resultInt);
            }

            setProperty(StateKeys.error, (char) resultChar, ErrorState.from((char) errorChar, (short) errorShort, errorInt, error), (short) resultShort, resultInt);
            return null;
         }, this.executor);
      }

      return future;
   }

   @Override
   public void activateOnServer() {
      long key = 86913035115080L;
      long readKey = key ^ 0x6e01d3eee2c4L;
      long messageKey = key ^ 0x7d2debf281bbL;
      long propertyKey = key ^ 0x2330ddcc2451L;
      int keyChar = (int) (propertyKey >>> 48);
      int keyShort = (int) (propertyKey << 16 >>> 48);
      int keyInt = (int) (propertyKey << 32 >>> 32);
      long purchaseKey = key ^ 0xd0a166a7b1fL;
      Application2[] guard = RuleItem.guard();
      this.retryRequested = false;
      StateEvent serverState = (StateEvent) getProperty(readKey, serverUrl);
      if (guard != null) {
         return;
      }

      if (!serverState.isPending() && !StringUtil.isEmptyOrSpaces((String) serverState.getValue())) {
         setProperty(StateKeys.license, (char) keyChar, Components.pending(), (short) keyShort, keyInt);
         synchronized (dialogContext) {
            CompletableFuture future = this.licenseStore.purchase(purchaseKey, (String) serverState.getValue(), this::retryCheck);
            future.whenCompleteAsync((BiConsumer<BundledPluginDescriptor, Throwable>) (license, error) -> {
               long seed = 83306259171694L;
               long reportKey = seed ^ 0x110319e27919L;
               long resultKey = seed ^ 0x27f8e6a5f777L;
               int resultChar = (int) (resultKey >>> 48);
               int resultShort = (int) (resultKey << 16 >>> 48);
               int resultInt = (int) (resultKey << 32 >>> 32);
               long errorKey = seed ^ 0xff18fbcf015L;
               int errorChar = (int) (errorKey >>> 48);
               int errorShort = (int) (errorKey << 16 >>> 48);
               int errorInt = (int) (errorKey << 32 >>> 32);
               long accountKey = seed ^ 0x6ac9e88731e2L;
               Application2[] callbackGuard = RuleItem.guard();
               if (callbackGuard == null) {
                  if (error == null) {
                     reportActivation(reportKey, EventExtra.LicenseServer);
                     setProperty(StateKeys.license, (char) resultChar, Components.of(license), (short) resultShort, resultInt);
                     Environment notification = new Environment(Messages2.message(decrypt(1073463300 + 16688, -1073463300 - 18510, (int) seed),
                           new Object[0]));
                     setProperty(StateKeys.notification, (char) resultChar, notification, (short) resultShort, resultInt);
                     return;
                  }

                  // A recoverable failure may hand over a page to open; the request is then repeated via retryCheck.
                  if (error instanceof ActivationException) {
                     ActivationException failure = (ActivationException) error;
                     if (!failure.isFatal()) {
                        String url = failure.getBrowserUrl();
                        if (url != null) {
                           this.retryRequested = true;
                           url = failure.getBrowserUrl();
                           BrowserUtil.browse(url);
                        }
                     }
                  }

                  setProperty(StateKeys.error, (char) resultChar, ErrorState.from((char) errorChar, (short) errorShort, errorInt, error), (short) resultShort, resultInt);
                  setProperty(StateKeys.license, (char) resultChar, Components.of((Object) null), (short) resultShort, resultInt);
               }

               AuthUserInfo userInfo = dialogContext.getUserInfo((Account) getProperty(accountKey, StateKeys.account));
               if (callbackGuard == null && userInfo == null) {
                  return;
               }

               if (userInfo.getLicense() instanceof TicketClient) {
                  setProperty(StateKeys.pendingServer, (char) resultChar, null, (short) resultShort, resultInt);
               }
            }, this.executor);
         }

         return;
      }

      setMessage(messageKey, StateKeys.error,
            Messages2.message(decrypt(76938090 - 10583, -76938090 - -3603, (int) key), new Object[0]));
   }

   private void retryCheck() {
      this.executor.execute(() -> {
         Application2[] guard = RuleItem.guard();
         if (guard != null || this.retryRequested) {
            this.activateOnServer();
         }
      });
   }

   private void handleEap(long key) {
      long loginKey = key ^ 0x3707fc2ad1a3L;
      synchronized (dialogContext) {
         CompletableFuture future = this.licenseStore.logIn(loginKey);
         future.whenCompleteAsync((BiConsumer<LicenseInfo, Throwable>) (details, error) -> {
            long seed = 86123300276755L;
            long reportKey = seed ^ 0x149302a67a64L;
            long resultKey = seed ^ 0x2268fde1f40aL;
            int resultChar = (int) (resultKey >>> 48);
            int resultShort = (int) (resultKey << 16 >>> 48);
            int resultInt = (int) (resultKey << 32 >>> 32);
            long errorKey = seed ^ 0xa6194f8f368L;
            int errorChar = (int) (errorKey >>> 48);
            int errorShort = (int) (errorKey << 16 >>> 48);
            int errorInt = (int) (errorKey << 32 >>> 32);
            long accountKey = seed ^ 0x6f59f3c3329fL;
            long releaseKey = seed ^ 0x77e0a8c2641fL;
            Application2[] guard = RuleItem.guard();
            if (guard == null && error == null) {
               reportActivation(reportKey, EventExtra.EAP);
               setProperty(StateKeys.license, (char) resultChar, Components.of(details), (short) resultShort, resultInt);
            } else {
               if (guard == null) {
                  setProperty(StateKeys.error, (char) resultChar, ErrorState.from((char) errorChar, (short) errorShort, errorInt, error), (short) resultShort, resultInt);
               }

               setProperty(StateKeys.license, (char) resultChar, Components.of((Object) null), (short) resultShort, resultInt);
            }

            AuthUserInfo userInfo = dialogContext.getUserInfo((Account) getProperty(accountKey, StateKeys.account));
            if (guard == null) {
               if (userInfo != null && userInfo.getLicense() instanceof ArchiveItem) {
                  return;
               }

               setProperty(selectedMethod, (char) resultChar, Flags.Subscription, (short) resultShort, resultInt);
            }

            loadLicenses(releaseKey);
         }, this.executor);
      }
   }

   @Override
   public void openPurchasePage(char keyChar, short keyShort, int keyInt) {
      long key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
      long accountKey = key ^ 0x782450d707aL;
      long activeKey = key ^ 0x35679a078a26L;
      Application2[] guard = RuleItem.guard();
      LinkBuilder links = Application2.getInstance().getDialogs();
      Account account = (Account) getProperty(accountKey, StateKeys.account);
      boolean active = isLicenseActive(activeKey);
      if (guard == null) {
         active = !active;
      }

      BrowserUtil.browse(links.getPurchaseUrl(account, active));
   }

   @Override
   public void openPortal(long key) {
      BrowserUtil.browse(Application2.getInstance().getUrls().getPortal().getUrl(key ^ 0x2572116ad863L));
   }

   // Throws for a missing argument; the index tells which argument and method it was.
   private static void reportNullArgument(int index) {
      long key = 15729089710010L;
      Application2[] guard = RuleItem.guard();
      String format = decrypt(919456050 + (char) -31049, 919456050 + 24565, (int) key);
      Object[] args = new Object[3];
      if (guard == null) {
         switch (index) {
            case 1:
            case 5:
               args[0] = decrypt(919456050 + (char) -31035, 919456050 + (char) -30081, (int) key);
               break;
            case 2:
               args[0] = decrypt(919456050 + (char) -31036, -919456050 + -(char) -20476, (int) key);
               break;
            case 3:
               args[0] = decrypt(919456050 + (char) -31037, 919456050 + 28438, (int) key);
               break;
            case 4:
               args[0] = decrypt(919456050 + (char) -31038, -919456050 - 27457, (int) key);
               break;
            case 7:
               args[0] = decrypt(919456050 + (char) -31039, 919456050 + 17553, (int) key);
               break;
            case 8:
               args[0] = decrypt(919456050 + (char) -31040, -919456050 - 14060, (int) key);
               break;
            default:
               args[0] = decrypt(919456050 + (char) -31050, 919456050 + (char) -31936, (int) key);
               break;
         }
      }

      args[1] = decrypt(919456050 + (char) -31041, 919456050 + 22427, (int) key);
      if (guard == null) {
         switch (index) {
            case 5:
            case 6:
               args[2] = decrypt(919456050 + (char) -31027, -919456050 - 26771, (int) key);
               break;
            case 7:
               args[2] = decrypt(919456050 + (char) -31028, 919456050 + (char) -24699, (int) key);
               break;
            case 8:
               args[2] = decrypt(919456050 + (char) -31029, 919456050 + 23053, (int) key);
               break;
            default:
               args[2] = decrypt(919456050 + (char) -31042, 919456050 + (char) -29266, (int) key);
               break;
         }
      }

      throw new IllegalArgumentException(String.format(format, args));
   }

   // Decodes an entry of the string table once and caches it.
   private static String decrypt(int first, int second, int key) {
      int index = (first ^ key ^ 18525) & 65535;
      if (ENCODED_STRINGS[index] == null) {
         return "";
      }
      if (DECODED_STRINGS[index] == null) {
         char[] chars = ENCODED_STRINGS[index].toCharArray();
         int seed = switch (chars[0] & 255) {
            case '\u0000' -> 119;
            case '\u0001' -> 131;
            case '\u0002' -> 112;
            case '\u0003' -> 255;
            case '\u0004' -> 187;
            case '\u0005' -> 55;
            case '\u0006' -> 30;
            case '\u0007' -> 40;
            case '\b' -> 195;
            case '\t' -> 0;
            case '\n' -> 93;
            case '\u000b' -> 46;
            case '\f' -> 220;
            case '\r' -> 117;
            case '\u000e' -> 173;
            case '\u000f' -> 100;
            case '\u0010' -> 103;
            case '\u0011' -> 34;
            case '\u0012' -> 86;
            case '\u0013' -> 145;
            case '\u0014' -> 241;
            case '\u0015' -> 148;
            case '\u0016' -> 108;
            case '\u0017' -> 250;
            case '\u0018' -> 38;
            case '\u0019' -> 80;
            case '\u001a' -> 63;
            case '\u001b' -> 13;
            case '\u001c' -> 177;
            case '\u001d' -> 190;
            case '\u001e' -> 22;
            case '\u001f' -> 197;
            case ' ' -> 234;
            case '!' -> 10;
            case '"' -> 140;
            case '#' -> 91;
            case '$' -> 138;
            case '%' -> 206;
            case '&' -> 43;
            case '\'' -> 39;
            case '(' -> 8;
            case ')' -> 245;
            case '*' -> 156;
            case '+' -> 181;
            case ',' -> 31;
            case '-' -> 76;
            case '.' -> 228;
            case '/' -> 72;
            case '0' -> 32;
            case '1' -> 83;
            case '2' -> 151;
            case '3' -> 90;
            case '4' -> 127;
            case '5' -> 208;
            case '6' -> 77;
            case '7' -> 59;
            case '8' -> 239;
            case '9' -> 60;
            case ':' -> 232;
            case ';' -> 125;
            case '<' -> 224;
            case '=' -> 223;
            case '>' -> 65;
            case '?' -> 2;
            case '@' -> 249;
            case 'A' -> 189;
            case 'B' -> 161;
            case 'C' -> 226;
            case 'D' -> 186;
            case 'E' -> 104;
            case 'F' -> 175;
            case 'G' -> 61;
            case 'H' -> 191;
            case 'I' -> 219;
            case 'J' -> 204;
            case 'K' -> 36;
            case 'L' -> 153;
            case 'M' -> 242;
            case 'N' -> 28;
            case 'O' -> 51;
            case 'P' -> 203;
            case 'Q' -> 210;
            case 'R' -> 81;
            case 'S' -> 159;
            case 'T' -> 73;
            case 'U' -> 14;
            case 'V' -> 230;
            case 'W' -> 136;
            case 'X' -> 194;
            case 'Y' -> 147;
            case 'Z' -> 166;
            case '[' -> 209;
            case '\\' -> 135;
            case ']' -> 15;
            case '^' -> 98;
            case '_' -> 69;
            case '`' -> 52;
            case 'a' -> 121;
            case 'b' -> 21;
            case 'c' -> 16;
            case 'd' -> 168;
            case 'e' -> 179;
            case 'f' -> 205;
            case 'g' -> 116;
            case 'h' -> 253;
            case 'i' -> 169;
            case 'j' -> 106;
            case 'k' -> 29;
            case 'l' -> 47;
            case 'm' -> 141;
            case 'n' -> 150;
            case 'o' -> 163;
            case 'p' -> 107;
            case 'q' -> 118;
            case 'r' -> 120;
            case 's' -> 19;
            case 't' -> 37;
            case 'u' -> 225;
            case 'v' -> 178;
            case 'w' -> 207;
            case 'x' -> 222;
            case 'y' -> 66;
            case 'z' -> 95;
            case '{' -> 182;
            case '|' -> 3;
            case '}' -> 57;
            case '~' -> 88;
            case '\u007f' -> 154;
            case '\u0080' -> 41;
            case '\u0081' -> 114;
            case '\u0082' -> 99;
            case '\u0083' -> 252;
            case '\u0084' -> 25;
            case '\u0085' -> 139;
            case '\u0086' -> 5;
            case '\u0087' -> 85;
            case '\u0088' -> 240;
            case '\u0089' -> 149;
            case '\u008a' -> 7;
            case '\u008b' -> 171;
            case '\u008c' -> 185;
            case '\u008d' -> 216;
            case '\u008e' -> 146;
            case '\u008f' -> 133;
            case '\u0090' -> 9;
            case '\u0091' -> 128;
            case '\u0092' -> 78;
            case '\u0093' -> 212;
            case '\u0094' -> 4;
            case '\u0095' -> 97;
            case '\u0096' -> 142;
            case '\u0097' -> 110;
            case '\u0098' -> 143;
            case '\u0099' -> 254;
            case '\u009a' -> 62;
            case '\u009b' -> 54;
            case '\u009c' -> 12;
            case '\u009d' -> 229;
            case '\u009e' -> 94;
            case '\u009f' -> 53;
            case '\u00a0' -> 123;
            case '\u00a1' -> 243;
            case '\u00a2' -> 193;
            case '\u00a3' -> 221;
            case '\u00a4' -> 111;
            case '\u00a5' -> 184;
            case '\u00a6' -> 58;
            case '\u00a7' -> 113;
            case '\u00a8' -> 134;
            case '\u00a9' -> 89;
            case '\u00aa' -> 196;
            case '\u00ab' -> 122;
            case '\u00ac' -> 238;
            case '\u00ad' -> 132;
            case '\u00ae' -> 105;
            case '\u00af' -> 199;
            case '\u00b0' -> 126;
            case '\u00b1' -> 176;
            case '\u00b2' -> 68;
            case '\u00b3' -> 180;
            case '\u00b4' -> 67;
            case '\u00b5' -> 129;
            case '\u00b6' -> 214;
            case '\u00b7' -> 82;
            case '\u00b8' -> 50;
            case '\u00b9' -> 35;
            case '\u00ba' -> 158;
            case '\u00bb' -> 233;
            case '\u00bc' -> 251;
            case '\u00bd' -> 42;
            case '\u00be' -> 144;
            case '\u00bf' -> 48;
            case '\u00c0' -> 26;
            case '\u00c1' -> 20;
            case '\u00c2' -> 198;
            case '\u00c3' -> 79;
            case '\u00c4' -> 115;
            case '\u00c5' -> 109;
            case '\u00c6' -> 75;
            case '\u00c7' -> 215;
            case '\u00c8' -> 165;
            case '\u00c9' -> 24;
            case '\u00ca' -> 44;
            case '\u00cb' -> 96;
            case '\u00cc' -> 101;
            case '\u00cd' -> 200;
            case '\u00ce' -> 170;
            case '\u00cf' -> 227;
            case '\u00d0' -> 211;
            case '\u00d1' -> 152;
            case '\u00d2' -> 11;
            case '\u00d3' -> 188;
            case '\u00d4' -> 202;
            case '\u00d5' -> 23;
            case '\u00d6' -> 71;
            case '\u00d7' -> 172;
            case '\u00d8' -> 18;
            case '\u00d9' -> 248;
            case '\u00da' -> 218;
            case '\u00db' -> 74;
            case '\u00dc' -> 192;
            case '\u00dd' -> 49;
            case '\u00de' -> 45;
            case '\u00df' -> 246;
            case '\u00e0' -> 157;
            case '\u00e1' -> 64;
            case '\u00e2' -> 236;
            case '\u00e3' -> 217;
            case '\u00e4' -> 92;
            case '\u00e5' -> 84;
            case '\u00e6' -> 201;
            case '\u00e7' -> 155;
            case '\u00e8' -> 174;
            case '\u00e9' -> 1;
            case '\u00ea' -> 87;
            case '\u00eb' -> 6;
            case '\u00ec' -> 70;
            case '\u00ed' -> 102;
            case '\u00ee' -> 137;
            case '\u00ef' -> 130;
            case '\u00f0' -> 213;
            case '\u00f1' -> 124;
            case '\u00f2' -> 237;
            case '\u00f3' -> 183;
            case '\u00f4' -> 235;
            case '\u00f5' -> 17;
            case '\u00f6' -> 167;
            case '\u00f7' -> 231;
            case '\u00f8' -> 162;
            case '\u00f9' -> 33;
            case '\u00fa' -> 27;
            case '\u00fb' -> 56;
            case '\u00fc' -> 244;
            case '\u00fd' -> 164;
            case '\u00fe' -> 160;
            default -> 247;
         };
         int mixed = second ^ key;
         int evenKey = (mixed & 255) - seed;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 65535) >>> 8) - seed;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for (int position = 0; position < chars.length; position++) {
            if (position % 2 == 0) {
               chars[position] = (char) (chars[position] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
            } else {
               chars[position] = (char) (chars[position] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
            }
         }

         DECODED_STRINGS[index] = new String(chars).intern();
      }

      return DECODED_STRINGS[index];
   }
}
