/*
 * Drives license actions for one account (free and trial requests, returning a license, activating
 * by code, refreshing a key, listing licenses, purchasing and logging in) by finding task objects
 * among the provider's problems once at construction. Each public method checks that its task
 * exists, then hands a closure to runAsync, which runs it on the application executor and reports
 * the outcome through the returned CompletableFuture. Most closures change a task, then call
 * resolveState, which registers the task with the provider and reads back the account's license
 * info. Every public method splits a 64-bit token into char, short and int parts that runAsync
 * joins again. Checked exceptions surface unchanged through rethrow.
 */
package com.q.L.L.licensing;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.plugin.ide.core.ActivationException;
import com.data.store.proxy.Account;
import com.data.store.proxy.AccountStatus;
import com.data.store.proxy.Application2;
import com.data.store.proxy.LicenseTask;
import com.data.store.proxy.Messages2;
import com.plugin.ide.core.PurchaseException;
import com.plugin.ide.core.SessionExpiredException;
import com.q.L.L.login.AccountSession;
import com.q.L.L.login.LoginState;
import com.plugin.ide.core.tasks.AttributedState;
import com.plugin.ide.core.tasks.FlagKey;
import com.data.core.license.LicenseInfo;
import com.plugin.ide.core.tasks.LicenseKeyTask;
import com.data.store.proxy.LicenseMode;
import com.data.store.proxy.LicenseRequest;
import com.plugin.ide.core.tasks.LicenseRequestTask;
import com.plugin.ide.core.tasks.LoginTask;
import com.plugin.ide.core.tasks.PurchaseRequest;
import com.plugin.ide.core.tasks.PurchaseResult;
import com.plugin.ide.core.tasks.PurchaseTask;
import com.data.store.proxy.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instances keep no mutable state of their own; the executor, session, provider, account and the
 * four tasks are fixed in the constructor and shared by every method.
 */
public class LicenseManager {
   /**
    * Assigned last in the static initializer, after the string tables, and used only to log
    * missing-task errors.
    */
   private static final Logger LOG;
   @NotNull
   private final ExecutorService executor;
   @NotNull
   private final AccountSession session;
   @NotNull
   private final DialogContext provider;
   @NotNull
   private final Account context;
   @Nullable
   private final LicenseRequestTask freeTask;
   @Nullable
   private final LicenseKeyTask trialTask;
   @Nullable
   private final PurchaseTask purchaseTask;
   @Nullable
   private final LoginTask loginTask;
   /**
    * Eighteen slots filled by the static initializer and read by index in decrypt.
    */
   private static final String[] encryptedStrings;
   /**
    * Lazily filled cache parallel to encryptedStrings, so each slot is decoded at most once and
    * later calls return the stored interned string.
    */
   private static final String[] decryptedStrings;

   // Builds the encoded string table; entries are decoded on first use by decrypt.
   static {
      // Entries are stored in the order they are read, so count is the table index that decrypt
      // later selects.
      String[] decoded = new String[18];
      int count = 0;
      String data = "";
      int length = data.length();
      // The first chunk length is the char value of '0', 48; each later length is read from the
      // char that precedes its chunk.
      char chunkLength = '0';
      int position = -1;
      int key = 109;
      boolean lastTable = false;
      // Each pass decodes one chunk; the loop ends only through the break once the second table is
      // done.
      while (length > 0) {
         // Steps past the length char, so with position starting at -1 the first chunk begins at
         // offset 0.
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles with period seven over the chunk's positions and is combined with
            // the table-wide key, so equal input chars at different positions decode differently.
            switch (index % 7) {
               case 0:
                  mask = 11;
                  break;
               case 1:
                  mask = 126;
                  break;
               case 2:
                  mask = 96;
                  break;
               case 3:
                  mask = 81;
                  break;
               case 4:
                  mask = 38;
                  break;
               case 5:
                  mask = 94;
                  break;
               default:
                  mask = 107;
                  break;
            }
            // XOR with key ^ mask is applied in place; for example, with key 109 and position 0
            // (mask 11), the char is XORed with 102.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         // Interned so the decoded strings can be shared with identical literals elsewhere.
         decoded[count++] = new String(chars).intern();
         // After a 48-char chunk at offsets 0 to 47, position becomes 48 and charAt(48) gives the
         // next length; the next pass increments past it to 49.
         if ((position += chunkLength) < length) {
            chunkLength = data.charAt(position);
            continue;
         }
         // The second table is the last; without this flag the reset below would repeat forever.
         if (lastTable) {
            break;
         }
         // Switches to the second table: new data, key 96, an initial chunk length of 16, and
         // position reset so the next increment starts at 0.
         data = "";
         length = data.length();
         chunkLength = '\u0010';
         position = -1;
         key = 96;
         lastTable = true;
      }
      encryptedStrings = decoded;
      decryptedStrings = new String[18];
      // Created after the tables; nothing in the initializer logs, so this order does not matter
      // to the decoding above.
      LOG = Logger.getInstance(LicenseManager.class);
   }

   /**
    * Takes the first matching task of each type from a single getProblems call, so later calls on
    * the provider do not change which task objects this instance works on.
    */
   public LicenseManager(@NotNull AccountSession session, @NotNull DialogContext provider, @NotNull Account context) {
      this.executor = AppExecutorUtil.getAppExecutorService();
      this.session = session;
      this.provider = provider;
      this.context = context;
      // Each find returns null when no element of the type is present, which is why every public
      // method checks its task before use.
      Collection tasks = provider.getProblems(context);
      this.trialTask = (LicenseKeyTask) ContainerUtil.find(tasks, task -> task instanceof LicenseKeyTask);
      this.freeTask = (LicenseRequestTask) ContainerUtil.find(tasks, task -> task instanceof LicenseRequestTask);
      this.purchaseTask = (PurchaseTask) ContainerUtil.find(tasks, task -> task instanceof PurchaseTask);
      this.loginTask = (LoginTask) ContainerUtil.find(tasks, task -> task instanceof LoginTask);
   }

   /**
    * Fails early unless options passes a check and the session is logged in, then submits a FREE
    * request and resolves the resulting license info.
    */
   public CompletableFuture activateFree(long token, List options) {
      try {
         // XOR with a per-method constant, then split: for a mixed value of 0x0001000200000003,
         // high is 1 (bits 48 to 63), middle is 2 (bits 32 to 47) and low is 3 (bits 0 to 31);
         // runAsync joins them back into that mixed value.
         long mixed = token ^ 0x158ad83ac8deL;
         int high = (int) (mixed >>> 48);
         int middle = (int) (mixed << 16 >>> 48);
         int low = (int) (mixed << 32 >>> 32);
         String currentKey = NotificationUtil.getMarker();
         // With no marker the whole branch is skipped and the ActionBinding future at the end is
         // returned.
         if (currentKey != null) {
            if (this.freeTask != null) {
               // The token's low 32 bits salt both the table index and the decoding key in
               // decrypt, so a different token picks a different entry.
               Object[] containsArgs = ReflectionHelper.arguments(decrypt(1884131250 + (char) -10280, 1884131250 + (char) -29894, (int) token));
               Method contains = ReflectionHelper.method(4511925477148125690L, token);
               boolean contained;
               try {
                  // A reflectively resolved method is invoked on options with the table string,
                  // and its Boolean result decides whether the request may proceed.
                  contained = (Boolean) contains.invoke(options, containsArgs);
               } catch (InvocationTargetException e) {
                  // Unwraps the reflective wrapper so the callee's own exception reaches the outer
                  // catch and rethrow unchanged.
                  throw e.getTargetException();
               }
               // A false result returns the future built by a reflective static call from an
               // IllegalStateException with a localized message, without touching the task.
               if (!contained) {
                  Object[] failArgs = ReflectionHelper.arguments(new IllegalStateException(Messages2.message(decrypt(1884131250 + (char) -10281,
                          -1884131250 - 32516, (int) token), new Object[0])));
                  Method fail = ReflectionHelper.method(4517623928854612588L, token);
                  try {
                     return (CompletableFuture) fail.invoke(null, failArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               // A second early return, with a different message key, when the session is not in
               // LOGGED_IN state.
               if (this.session.getLoginState() != LoginState.LOGGED_IN) {
                  Object[] failArgs = ReflectionHelper.arguments(new IllegalStateException(Messages2.message(decrypt(1884131250 + (char) -10282,
                          1884131250 + (char) -23493, (int) token), new Object[0])));
                  Method fail = ReflectionHelper.method(4517623928854612588L, token);
                  try {
                     return (CompletableFuture) fail.invoke(null, failArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               // The request is built on the calling thread, so account and options are captured
               // before the closure runs on the pool.
               LicenseRequest request = new LicenseRequest(this.session.getAccount(), LicenseMode.FREE, options);
               return this.runAsync(() -> {
                  // submit must run before resolveState, because resolveState re-registers the
                  // task and reads the status that the submission produces.
                  this.freeTask.submit(request);
                  return this.resolveState(this.freeTask);
               }, (char) high, (short) middle, low);
            }
            // Reached only when a marker is present but no LicenseRequestTask was found; after
            // logging, control falls through to the ActionBinding future.
            LOG.error(new IllegalStateException(decrypt(1884131250 + (char) -10279, -1884131250 + -(char) -12953, (int) token)));
         }
         // Default result for every path that does not submit a request: a future from a
         // reflective static call made with a new ActionBinding.
         Object[] failArgs = ReflectionHelper.arguments(new ActionBinding());
         Method fail = ReflectionHelper.method(4517623928854612588L, token);
         try {
            return (CompletableFuture) fail.invoke(null, failArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Takes the token already split into three parts and rebuilds it with the same shifts that
    * runAsync uses, so a split value round-trips exactly.
    */
   public CompletableFuture refreshTrial(char keyHigh, short keyMiddle, int keyLow) {
      try {
         // The short is shifted left 48 and then right 48 without sign, which drops its sign
         // extension and leaves it in bits 32 to 47; the int is treated the same way to fill bits
         // 0 to 31.
         long token = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         long mixed = token ^ 0x43e71eec5e34L;
         int high = (int) (mixed >>> 48);
         int middle = (int) (mixed << 16 >>> 48);
         int low = (int) (mixed << 32 >>> 32);
         String currentKey = NotificationUtil.getMarker();
         // The error path runs only when a marker is present and no LicenseKeyTask exists.
         if (currentKey != null && this.trialTask == null) {
            LOG.error(new IllegalStateException(decrypt(-1231533720 - -(char) -22531, 1231533720 - (char) -24803, (int) token)));
            Object[] failArgs = ReflectionHelper.arguments(new ActionBinding());
            Method fail = ReflectionHelper.method(-6315307358335951738L, token);
            try {
               return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return this.runAsync(() -> {
            long browseToken = 0x300124cb2fcL ^ 0xca02bae3b55L;
            // Sets the task's key to its current value, re-applying it so the following
            // resolveState works from a freshly set key.
            this.trialTask.setKey(this.trialTask.getKey());
            // The state is captured before the browser step, so the future completes with this
            // value whatever the page-opening chain does.
            LicenseInfo state = this.resolveState(this.trialTask);
            this.browseLicensePage(browseToken, this.trialTask);
            return state;
         }, (char) high, (short) middle, low);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Feeds the task through four reflectively resolved calls in turn: a static call on the task,
    * then one with a state-reading Function, one with a flag Predicate and one with a URL-opening
    * Consumer.
    */
   private void browseLicensePage(long token, LicenseKeyTask task) {
      try {
         Object[] wrapArgs = ReflectionHelper.arguments(task);
         Method wrap = ReflectionHelper.method(-8507265925240485035L, token);
         Object wrapped;
         try {
            wrapped = wrap.invoke(null, wrapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Maps the task to its current state via getState, so the predicate below tests license
         // info rather than the task.
         Object[] mapArgs = ReflectionHelper.arguments((Function<LicenseKeyTask, LicenseInfo>) keyTask -> keyTask.getState());
         Method map = ReflectionHelper.method(-8507190529376752510L, token);
         Object mapped;
         try {
            mapped = map.invoke(wrapped, mapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] filterArgs = ReflectionHelper.arguments((Predicate<LicenseInfo>) state -> {
            try {
               String currentKey = NotificationUtil.getMarker();
               // A state that is not an AttributedState fails the predicate when a marker is
               // present.
               if (currentKey != null && !(state instanceof AttributedState)) {
                  return false;
               }
               // Passes only when the attribute stored under a new FlagKey equals Boolean.TRUE; a
               // missing or false attribute returns false.
               return Boolean.TRUE.equals(((AttributedState) state).getAttributes().get(new FlagKey()));
            } catch (Throwable undeclared) {
               throw rethrow(undeclared);
            }
         });
         Method filter = ReflectionHelper.method(-8507047173646463631L, token);
         Object filtered;
         try {
            filtered = filter.invoke(mapped, filterArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] actionArgs = ReflectionHelper.arguments((Consumer<LicenseInfo>) state -> {
            try {
               long urlToken = 0x17db70c61273L ^ 0x1bb8b3af101aL;
               // The license id from the task and the account's product code, together with a
               // fixed token, go to the registration URL builder.
               String number = task.getLicense().getId();
               String currentKey = NotificationUtil.getMarker();
               String productId = this.context.getProductCode();
               String url = Application2.getInstance().getUrls().getRegistration().buildUrl(productId, number, urlToken, null);
               // When the builder returns null and a marker is present, nothing is opened.
               if (currentKey != null && url == null) {
                  return;
               }
               // Opens the built URL with the IDE's browser utility.
               BrowserUtil.browse(url);
            } catch (Throwable undeclared) {
               throw rethrow(undeclared);
            }
         });
         Method action = ReflectionHelper.method(-8507124045949369910L, token);
         try {
            action.invoke(filtered, actionArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Same shape as activateFree but with TRIAL mode, and without the options or login checks
    * before submitting.
    */
   public CompletableFuture activateTrial(long token, List options) {
      try {
         long mixed = token ^ 0x73ada306c4daL;
         int high = (int) (mixed >>> 48);
         int middle = (int) (mixed << 16 >>> 48);
         int low = (int) (mixed << 32 >>> 32);
         String currentKey = NotificationUtil.getMarker();
         if (currentKey != null) {
            if (this.freeTask != null) {
               // TRIAL requests go through the same LicenseRequestTask as FREE ones; only the mode
               // differs.
               LicenseRequest request = new LicenseRequest(this.session.getAccount(), LicenseMode.TRIAL, options);
               return this.runAsync(() -> {
                  this.freeTask.submit(request);
                  return this.resolveState(this.freeTask);
               }, (char) high, (short) middle, low);
            }
            // Logged only when a marker is present and the LicenseRequestTask is missing; control
            // then reaches the ActionBinding future.
            LOG.error(new IllegalStateException(decrypt(192017550 + 30461, -192017550 - 32221, (int) token)));
         }
         Object[] failArgs = ReflectionHelper.arguments(new ActionBinding());
         Method fail = ReflectionHelper.method(3654025823319688808L, token);
         try {
            return (CompletableFuture) fail.invoke(null, failArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Selects the given license on the LicenseRequestTask and completes with the license info that
    * resolveState reads afterwards.
    */
   public CompletableFuture returnLicense(@NotNull long token, @NotNull LicenseInfo license) {
      try {
         long mixed = token ^ 0x139964ea3361L;
         int high = (int) (mixed >>> 48);
         int middle = (int) (mixed << 16 >>> 48);
         int low = (int) (mixed << 32 >>> 32);
         String currentKey = NotificationUtil.getMarker();
         // The ActionBinding future is returned early only when a marker is present and the task
         // is missing.
         if (currentKey != null && this.freeTask == null) {
            LOG.error(new IllegalStateException(decrypt(-862047390 - -26830, 862047390 - 21104, (int) token)));
            Object[] failArgs = ReflectionHelper.arguments(new ActionBinding());
            Method fail = ReflectionHelper.method(-4247223114120826413L, token);
            try {
               return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return this.runAsync(() -> {
            // select changes the task's chosen license before re-registration, so resolveState
            // reports the status after the change.
            this.freeTask.select(license);
            return (LicenseInfo) this.resolveState(this.freeTask);
         }, (char) high, (short) middle, low);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Sets the trimmed code as the task's key, optionally verifies it on a separate pool task, and
    * completes with the resolved license info or the verification failure.
    */
   public CompletableFuture activateByCode(@NotNull String code, long token) {
      try {
         long mixed = token ^ 0x4f58639d8e44L;
         int high = (int) (mixed >>> 48);
         int middle = (int) (mixed << 16 >>> 48);
         int low = (int) (mixed << 32 >>> 32);
         String currentKey = NotificationUtil.getMarker();
         // Same early-return guard as the other methods, keyed on the LicenseKeyTask.
         if (currentKey != null && this.trialTask == null) {
            LOG.error(new IllegalStateException(decrypt(-873974760 - -(char) -4867, 873843690 + (char) -1247, (int) token)));
            Object[] failArgs = ReflectionHelper.arguments(new ActionBinding());
            Method fail = ReflectionHelper.method(8659166259147459830L, token);
            try {
               return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return this.runAsync(() -> {
            // The nested verification gets its own fixed token, split with the same shifts as the
            // outer one.
            long innerToken = 66116077179505L;
            long innerMixed = innerToken ^ 0x6aa9713fa443L;
            int innerHigh = (int) (innerMixed >>> 48);
            int innerMiddle = (int) (innerMixed << 16 >>> 48);
            int innerLow = (int) (innerMixed << 32 >>> 32);
            // Trimming removes surrounding whitespace from pasted codes before the key is set and
            // the state is read.
            this.trialTask.setKey(code.trim());
            String innerKey = NotificationUtil.getMarker();
            ActivationException failure = null;
            try {
               LicenseInfo state = this.trialTask.getState();
               Object outcome;
               if (innerKey == null) {
                  outcome = state;
               } else if (state instanceof AttributedState
                       && Boolean.TRUE.equals(((AttributedState) state).getAttributes().get(new FlagKey()))) {
                  outcome = null;
               } else {
                  // verify runs as a separate pool task, and an ActivationException is returned as
                  // the value rather than thrown, so it arrives as a normal result.
                  CompletableFuture verification = this.runAsync(() -> {
                     try {
                        this.trialTask.verify();
                        return null;
                     } catch (ActivationException error) {
                        return error;
                     }
                  }, (char) innerHigh, (short) innerMiddle, innerLow);
                  // The verification future is invoked reflectively with a 5000-millisecond
                  // timeout argument, and the result becomes the outcome.
                  Object[] getArgs = ReflectionHelper.arguments(5000L, TimeUnit.MILLISECONDS);
                  Method get = ReflectionHelper.method(5909388439381965735L, innerToken);
                  try {
                     outcome = get.invoke(verification, getArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               // A null outcome means no failure; a returned ActivationException becomes the
               // failure thrown below.
               failure = (ActivationException) outcome;
            } catch (Throwable error) {
               throw error;
            }
            // A verification error fails the outer future, and only the no-error path registers
            // the task and returns its state.
            if (innerKey == null || failure != null) {
               throw failure;
            }
            return this.resolveState(this.trialTask);
         }, (char) high, (short) middle, low);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Lists the licenses available to the account while keeping the task's current selection
    * unchanged.
    */
   public CompletableFuture fetchLicenses(long token) {
      try {
         long mixed = token ^ 0x1074ec3d0882L;
         int high = (int) (mixed >>> 48);
         int middle = (int) (mixed << 16 >>> 48);
         int low = (int) (mixed << 32 >>> 32);
         String currentKey = NotificationUtil.getMarker();
         if (currentKey != null && this.freeTask == null) {
            LOG.error(new IllegalStateException(decrypt(1145682870 - 5091, -1145682870 - 637, (int) token)));
            Object[] failArgs = ReflectionHelper.arguments(new ActionBinding());
            Method fail = ReflectionHelper.method(-77169253389120976L, token);
            try {
               return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return this.runAsync(() -> {
            // The current selection is saved first because the submit below may change it.
            LicenseInfo selected = this.freeTask.getSelected();
            // A request built from the account alone, with no mode or options, is submitted to
            // refresh the available list.
            this.freeTask.submit(new LicenseRequest(this.session.getAccount()));
            List licenses = this.freeTask.getAvailable();
            // Restores the saved selection, so listing licenses does not switch the license in
            // use.
            this.freeTask.select(selected);
            return licenses;
         }, (char) high, (short) middle, low);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Prepares and starts a purchase for the given product code, runs onComplete once a result
    * arrives, and cleans up the task on failure.
    */
   public CompletableFuture purchase(@NotNull long token, @NotNull @Nullable String productCode, @Nullable Runnable onComplete) {
      try {
         long mixed = token ^ 0x148eba8b1765L;
         int high = (int) (mixed >>> 48);
         int middle = (int) (mixed << 16 >>> 48);
         int low = (int) (mixed << 32 >>> 32);
         String currentKey = NotificationUtil.getMarker();
         // The early return applies only when a marker is present and there is no PurchaseTask.
         if (currentKey != null && this.purchaseTask == null) {
            LOG.error(new IllegalStateException(decrypt(318762240 - 13516, -318762240 - -19242, (int) token)));
            Object[] failArgs = ReflectionHelper.arguments(new ActionBinding());
            Method fail = ReflectionHelper.method(-2230739753897110057L, token);
            try {
               return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return this.runAsync(() -> {
            String innerKey = NotificationUtil.getMarker();
            try {
               // prepare is called before start on every attempt, and the same task object is
               // reused across calls.
               this.purchaseTask.prepare();
               this.purchaseTask.start(new PurchaseRequest(productCode, result -> {
                  try {
                     String callbackKey = NotificationUtil.getMarker();
                     // The callback ignores a null result, so onComplete runs only for an actual
                     // purchase result.
                     if (result == null) {
                        return;
                     }
                     // With a marker present and no onComplete given, the callback returns without
                     // running anything.
                     if (callbackKey != null && onComplete == null) {
                        return;
                     }
                     onComplete.run();
                  } catch (Throwable undeclared) {
                     throw rethrow(undeclared);
                  }
               }));
               // After start, the task is re-registered and its resolved state is returned as the
               // purchase result.
               return (PurchaseResult) this.resolveState(this.purchaseTask);
            } catch (PurchaseException e) {
               // A PurchaseException triggers cleanUp only when it asks for a reset or carries no
               // details; otherwise the task state is kept for the caller to inspect.
               if (innerKey != null && (e.shouldReset() || e.getDetails() == null)) {
                  this.purchaseTask.cleanUp();
               }
               throw e;
            } catch (Throwable e) {
               // Any other failure always cleans up before rethrowing, so the task is not left
               // half-started.
               this.purchaseTask.cleanUp();
               throw e;
            }
         }, (char) high, (short) middle, low);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Only re-registers the LoginTask and reports the resulting license info; the closure does no
    * other login work.
    */
   public CompletableFuture logIn(long token) {
      try {
         long mixed = token ^ 0x6c0642eb1ebbL;
         int high = (int) (mixed >>> 48);
         int middle = (int) (mixed << 16 >>> 48);
         int low = (int) (mixed << 32 >>> 32);
         String currentKey = NotificationUtil.getMarker();
         // The ActionBinding future is returned when a marker is present and no LoginTask was
         // found.
         if (currentKey != null && this.loginTask == null) {
            LOG.error(new IllegalStateException(decrypt(-358607520 - 25461, 358607520 + 23033, (int) token)));
            Object[] failArgs = ReflectionHelper.arguments(new ActionBinding());
            Method fail = ReflectionHelper.method(-1669522044666061815L, token);
            try {
               return (CompletableFuture) fail.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // The whole action is a single resolveState call run on the pool.
         return this.runAsync(() -> this.resolveState(this.loginTask), (char) high, (short) middle, low);
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /**
    * Shared last step of every action: adds the task back to the provider for this account, then
    * reads the account status.
    */
   @Nullable
   private LicenseInfo resolveState(LicenseTask<?> task) throws Exception {
      try {
         // Registration comes before getFileStatus so the status reflects the task's latest
         // changes.
         this.provider.addProblem(this.context, task);
         String currentKey = NotificationUtil.getMarker();
         AccountStatus result = this.provider.getFileStatus(this.context);
         // A null status gives null when a marker is present, instead of reading license info from
         // it.
         if (currentKey != null && result == null) {
            return null;
         }
         return result.getLicenseInfo();
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   // Runs the computation on the application pool and completes the returned future with its outcome.
   private CompletableFuture runAsync(ThrowableComputable computable, char keyHigh, short keyMiddle, int keyLow) {
      try {
         // Same rejoin as in refreshTrial; with parts 1, 2 and 3 the token is 0x0001000200000003.
         long token = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         // The future is created here and returned to the caller right after submission; only the
         // pool task settles it.
         CompletableFuture future = new CompletableFuture<>();
         ExecutorService service = this.executor;
         Object[] executeArgs = ReflectionHelper.arguments((Runnable) () -> {
            try {
               long completionToken = 60885880041115L;
               try {
                  // compute runs on the pool thread, and its value is passed to a reflectively
                  // resolved method on the future.
                  Object[] completeArgs = ReflectionHelper.arguments(computable.compute());
                  Method complete = ReflectionHelper.method(7975211047377213076L, completionToken);
                  try {
                     complete.invoke(future, completeArgs);
                  } catch (InvocationTargetException invocationError) {
                     throw invocationError.getTargetException();
                  }
               } catch (SessionExpiredException expired) {
                  this.session.invalidate();
                  Object[] failArgs = ReflectionHelper.arguments(expired);
                  Method fail = ReflectionHelper.method(7990840499970713676L, completionToken);
                  try {
                     fail.invoke(future, failArgs);
                  } catch (InvocationTargetException invocationError) {
                     throw invocationError.getTargetException();
                  }
               } catch (Throwable failure) {
                  Object[] failArgs = ReflectionHelper.arguments(failure);
                  Method fail = ReflectionHelper.method(7990840499970713676L, completionToken);
                  try {
                     fail.invoke(future, failArgs);
                  } catch (InvocationTargetException invocationError) {
                     throw invocationError.getTargetException();
                  }
               }
            } catch (Throwable undeclared) {
               throw rethrow(undeclared);
            }
         });
         // A reflectively resolved method on the executor submits the Runnable; the future is
         // returned once that call succeeds.
         Method execute = ReflectionHelper.method(-686077417526318877L, token);
         try {
            execute.invoke(service, executeArgs);
            return future;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   // Decodes and caches an entry of the string table.
   private static String decrypt(int selector, int seed, int salt) {
      // The low 16 bits of selector ^ salt ^ 0x5967 give the slot, so the caller's token salt must
      // match the selector for the intended entry.
      int index = (selector ^ salt ^ 0x5967) & 0xffff;
      if (encryptedStrings[index] == null) return "";
      // Decodes only on the first request for a slot; later calls return the cached string.
      if (decryptedStrings[index] == null) {
         char[] chars = encryptedStrings[index].toCharArray();
         int offset;
         // The low byte of the first encoded char picks an offset from a fixed 256-entry
         // permutation; values 255 and above share the default.
         switch (chars[0] & 0xff) {
            case 0: offset = 74; break;
            case 1: offset = 109; break;
            case 2: offset = 152; break;
            case 3: offset = 187; break;
            case 4: offset = 252; break;
            case 5: offset = 181; break;
            case 6: offset = 124; break;
            case 7: offset = 4; break;
            case 8: offset = 130; break;
            case 9: offset = 159; break;
            case 10: offset = 85; break;
            case 11: offset = 196; break;
            case 12: offset = 195; break;
            case 13: offset = 182; break;
            case 14: offset = 106; break;
            case 15: offset = 88; break;
            case 16: offset = 10; break;
            case 17: offset = 116; break;
            case 18: offset = 197; break;
            case 19: offset = 2; break;
            case 20: offset = 146; break;
            case 21: offset = 118; break;
            case 22: offset = 50; break;
            case 23: offset = 98; break;
            case 24: offset = 253; break;
            case 25: offset = 59; break;
            case 26: offset = 23; break;
            case 27: offset = 87; break;
            case 28: offset = 121; break;
            case 29: offset = 173; break;
            case 30: offset = 5; break;
            case 31: offset = 107; break;
            case 32: offset = 207; break;
            case 33: offset = 136; break;
            case 34: offset = 30; break;
            case 35: offset = 102; break;
            case 36: offset = 26; break;
            case 37: offset = 18; break;
            case 38: offset = 240; break;
            case 39: offset = 134; break;
            case 40: offset = 162; break;
            case 41: offset = 158; break;
            case 42: offset = 125; break;
            case 43: offset = 101; break;
            case 44: offset = 176; break;
            case 45: offset = 0; break;
            case 46: offset = 184; break;
            case 47: offset = 123; break;
            case 48: offset = 78; break;
            case 49: offset = 147; break;
            case 50: offset = 208; break;
            case 51: offset = 1; break;
            case 52: offset = 149; break;
            case 53: offset = 91; break;
            case 54: offset = 122; break;
            case 55: offset = 28; break;
            case 56: offset = 167; break;
            case 57: offset = 144; break;
            case 58: offset = 150; break;
            case 59: offset = 192; break;
            case 60: offset = 51; break;
            case 61: offset = 44; break;
            case 62: offset = 244; break;
            case 63: offset = 155; break;
            case 64: offset = 58; break;
            case 65: offset = 48; break;
            case 66: offset = 168; break;
            case 67: offset = 222; break;
            case 68: offset = 42; break;
            case 69: offset = 14; break;
            case 70: offset = 71; break;
            case 71: offset = 53; break;
            case 72: offset = 108; break;
            case 73: offset = 112; break;
            case 74: offset = 119; break;
            case 75: offset = 157; break;
            case 76: offset = 223; break;
            case 77: offset = 68; break;
            case 78: offset = 211; break;
            case 79: offset = 75; break;
            case 80: offset = 43; break;
            case 81: offset = 45; break;
            case 82: offset = 140; break;
            case 83: offset = 224; break;
            case 84: offset = 3; break;
            case 85: offset = 38; break;
            case 86: offset = 239; break;
            case 87: offset = 235; break;
            case 88: offset = 172; break;
            case 89: offset = 93; break;
            case 90: offset = 103; break;
            case 91: offset = 120; break;
            case 92: offset = 40; break;
            case 93: offset = 246; break;
            case 94: offset = 46; break;
            case 95: offset = 131; break;
            case 96: offset = 56; break;
            case 97: offset = 32; break;
            case 98: offset = 215; break;
            case 99: offset = 198; break;
            case 100: offset = 35; break;
            case 101: offset = 251; break;
            case 102: offset = 61; break;
            case 103: offset = 52; break;
            case 104: offset = 255; break;
            case 105: offset = 193; break;
            case 106: offset = 204; break;
            case 107: offset = 171; break;
            case 108: offset = 161; break;
            case 109: offset = 11; break;
            case 110: offset = 247; break;
            case 111: offset = 231; break;
            case 112: offset = 226; break;
            case 113: offset = 76; break;
            case 114: offset = 113; break;
            case 115: offset = 229; break;
            case 116: offset = 99; break;
            case 117: offset = 79; break;
            case 118: offset = 227; break;
            case 119: offset = 92; break;
            case 120: offset = 80; break;
            case 121: offset = 179; break;
            case 122: offset = 66; break;
            case 123: offset = 236; break;
            case 124: offset = 138; break;
            case 125: offset = 233; break;
            case 126: offset = 175; break;
            case 127: offset = 153; break;
            case 128: offset = 178; break;
            case 129: offset = 34; break;
            case 130: offset = 47; break;
            case 131: offset = 209; break;
            case 132: offset = 27; break;
            case 133: offset = 230; break;
            case 134: offset = 15; break;
            case 135: offset = 94; break;
            case 136: offset = 16; break;
            case 137: offset = 69; break;
            case 138: offset = 57; break;
            case 139: offset = 199; break;
            case 140: offset = 111; break;
            case 141: offset = 225; break;
            case 142: offset = 83; break;
            case 143: offset = 220; break;
            case 144: offset = 232; break;
            case 145: offset = 141; break;
            case 146: offset = 219; break;
            case 147: offset = 55; break;
            case 148: offset = 245; break;
            case 149: offset = 218; break;
            case 150: offset = 65; break;
            case 151: offset = 117; break;
            case 152: offset = 128; break;
            case 153: offset = 100; break;
            case 154: offset = 25; break;
            case 155: offset = 133; break;
            case 156: offset = 242; break;
            case 157: offset = 238; break;
            case 158: offset = 105; break;
            case 159: offset = 97; break;
            case 160: offset = 191; break;
            case 161: offset = 203; break;
            case 162: offset = 62; break;
            case 163: offset = 145; break;
            case 164: offset = 90; break;
            case 165: offset = 95; break;
            case 166: offset = 213; break;
            case 167: offset = 73; break;
            case 168: offset = 24; break;
            case 169: offset = 190; break;
            case 170: offset = 20; break;
            case 171: offset = 214; break;
            case 172: offset = 221; break;
            case 173: offset = 21; break;
            case 174: offset = 33; break;
            case 175: offset = 70; break;
            case 176: offset = 17; break;
            case 177: offset = 142; break;
            case 178: offset = 9; break;
            case 179: offset = 194; break;
            case 180: offset = 31; break;
            case 181: offset = 241; break;
            case 182: offset = 82; break;
            case 183: offset = 84; break;
            case 184: offset = 189; break;
            case 185: offset = 202; break;
            case 186: offset = 19; break;
            case 187: offset = 250; break;
            case 188: offset = 63; break;
            case 189: offset = 166; break;
            case 190: offset = 248; break;
            case 191: offset = 254; break;
            case 192: offset = 180; break;
            case 193: offset = 126; break;
            case 194: offset = 217; break;
            case 195: offset = 115; break;
            case 196: offset = 54; break;
            case 197: offset = 183; break;
            case 198: offset = 7; break;
            case 199: offset = 160; break;
            case 200: offset = 212; break;
            case 201: offset = 201; break;
            case 202: offset = 72; break;
            case 203: offset = 22; break;
            case 204: offset = 86; break;
            case 205: offset = 13; break;
            case 206: offset = 139; break;
            case 207: offset = 200; break;
            case 208: offset = 41; break;
            case 209: offset = 151; break;
            case 210: offset = 37; break;
            case 211: offset = 135; break;
            case 212: offset = 237; break;
            case 213: offset = 170; break;
            case 214: offset = 60; break;
            case 215: offset = 165; break;
            case 216: offset = 174; break;
            case 217: offset = 205; break;
            case 218: offset = 243; break;
            case 219: offset = 8; break;
            case 220: offset = 67; break;
            case 221: offset = 12; break;
            case 222: offset = 177; break;
            case 223: offset = 216; break;
            case 224: offset = 110; break;
            case 225: offset = 64; break;
            case 226: offset = 114; break;
            case 227: offset = 49; break;
            case 228: offset = 137; break;
            case 229: offset = 154; break;
            case 230: offset = 185; break;
            case 231: offset = 127; break;
            case 232: offset = 169; break;
            case 233: offset = 96; break;
            case 234: offset = 77; break;
            case 235: offset = 210; break;
            case 236: offset = 228; break;
            case 237: offset = 156; break;
            case 238: offset = 143; break;
            case 239: offset = 36; break;
            case 240: offset = 188; break;
            case 241: offset = 163; break;
            case 242: offset = 148; break;
            case 243: offset = 206; break;
            case 244: offset = 6; break;
            case 245: offset = 81; break;
            case 246: offset = 164; break;
            case 247: offset = 29; break;
            case 248: offset = 132; break;
            case 249: offset = 129; break;
            case 250: offset = 234; break;
            case 251: offset = 104; break;
            case 252: offset = 39; break;
            case 253: offset = 249; break;
            case 254: offset = 186; break;
            default: offset = 89; break;
         }
         // Both starting keys come from seed ^ salt minus the offset, modulo 256: a low byte of 16
         // with offset 74 gives 16 - 74 + 256 = 198.
         int mixed = seed ^ salt;
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         // The odd key uses bits 8 to 15 of the same mixed value, reduced by the same offset.
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions use separate rolling keys, so each key depends only on the chars
         // in its own half.
         for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (i % 2 == 0) {
               chars[i] = (char) (c ^ evenKey);
               // The key is rotated right by 3 within 8 bits and mixed with the decoded char: 198
               // becomes 216, and XOR with 'A' (65) gives 153 for the next even position.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         // Interned and stored so every later call for this slot returns the same instance.
         decryptedStrings[index] = new String(chars).intern();
      }
      return decryptedStrings[index];
   }

   /**
    * Erasure turns the cast into a no-op, so any Throwable, checked or not, is thrown without a
    * throws clause; the RuntimeException return type only lets callers write throw rethrow(e), and
    * the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
