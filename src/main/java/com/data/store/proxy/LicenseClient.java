/*
 * Requests licenses and end-user agreement documents from a licensing server for one product,
 * build and start/end date window, and turns the replies into cache entries. The public entry
 * points validate their arguments and pick a request path by LicenseMode. Each reply then goes
 * through a check call, which receives the reply, an unpacked value and a trustedCerts array, and
 * through checkResponse before any asset is read from it. Most calls into response and helper
 * classes use Method objects from ReflectionHelper, unwrapping InvocationTargetException so the
 * real exception surfaces. Null arguments raise IllegalArgumentException and null results raise
 * IllegalStateException through raiseError, while checked exceptions leave unchanged through
 * rethrow.
 */
package com.data.store.proxy;

import com.data.core.license.LicenseInfo;
import com.data.core.util.SessionIds;
import com.data.store.proxy.Application2;
import com.data.store.proxy.ClientContext;
import com.data.store.proxy.LicenseFault;
import com.data.store.proxy.Messages2;
import com.data.store.proxy.PluginConstants;
import com.data.store.proxy.ReflectionHelper;
import com.data.store.proxy.UserAccount;
import com.q.L.L.licensing.AuthUserInfo;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SmartList;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.Action;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ObtainFreeLicenseResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class for fetching and checking responses from a licensing server, for a given
 * product and time window.
 */
public final class LicenseClient {
  /**
   * Logs the one-line failure reports from wrapError and toLicense; it is created only at the end
   * of the static initializer.
   */
  static final Logger logger;

  /**
   * Supplies the user account whose license info is sent with trial and agreement requests;
   * fetchAgreementDocument also tests it for CacheGuard to reach a per-product cached account.
   */
  @NotNull
  private final Application2 settings;

  /**
   * Sent in every request, formatted into the Messages2 error texts and copied into each
   * ActiveCacheEntry.
   */
  @NotNull
  private final String productCode;

  /**
   * Passed unchanged to every request builder; as a primitive it needs no null check.
   */
  private final int buildNumber;

  /**
   * Fixed once in the constructor from startDate and passed to every request builder, so all
   * requests from one client carry the same value.
   */
  private final long lastUpdate;

  /**
   * Start of the time window for which the license must be valid.
   */
  @NotNull
  private final Date startDate;

  /**
   * End of the time window for which the license must be valid.
   */
  @NotNull
  private final Date endDate;

  /**
   * Encoded entries filled by the static initializer and indexed by the slot decodeString
   * computes; a null slot decodes to an empty string.
   */
  private static final String[] stringTable;

  /**
   * Decoded copies of stringTable, filled lazily and of the same length, so later calls for a slot
   * skip the decoding loop; writes are not guarded by a lock.
   */
  private static final String[] stringCache;

  // Unpacks the encoded string table read by decodeString.
  static {
    long key = 112467731933573L;
    // Holds at most 56 parts; count advances once per part, so more parts in the packed data would
    // overflow this array.
    String[] decoded = new String[56];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the part about to be cut; after each part the next length is read inline as a
    // single character of the packed string.
    char partLength = '?';
    int offset = -1;
    int salt = 59;
    boolean lastPart = false;
    while (packedLength > 0) {
      // Pre-incrementing skips the length character, so the part starts right after it; the first
      // pass moves offset from -1 to 0.
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int position = 0;
      do {
        int mix;
        // Each character is XORed with salt ^ mix, where mix cycles through seven fixed values by
        // position, so one salt and position always give the same mask.
        switch (position % 7) {
          case 0:
            mix = 8;
            break;
          case 1:
            mix = 59;
            break;
          case 2:
            mix = 120;
            break;
          case 3:
            mix = 117;
            break;
          case 4:
            mix = 73;
            break;
          case 5:
            mix = 84;
            break;
          default:
            mix = 39;
            break;
        }
        chars[position] = (char) (chars[position] ^ (salt ^ mix));
        position++;
      } while (position < chars.length);
      // Interning lets equal decoded parts share one String instance across the class.
      decoded[count++] = new String(chars).intern();
      offset += partLength;
      // More parts remain in the current packed string: read the next length at offset and loop
      // again.
      if (offset < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      // Set only after the switch below, so the loop ends once the second packed string is
      // exhausted.
      if (lastPart) {
        break;
      }
      // Switches to the second packed string with its own first length and salt 33, then marks it
      // as the last part.
      packed = "";
      packedLength = ""
          .length();
      partLength = '\u001b';
      offset = -1;
      salt = 33;
      lastPart = true;
    }
    stringTable = decoded;
    stringCache = new String[56];
    // Must come after both arrays are assigned, because decodeString reads stringTable and
    // stringCache, which are still null before this point.
    logger = Logger.getInstance(decodeString(-281669430 + -(char) -29338, -281669430 - 18763, (int) key));
  }

  /**
   * Reads the product code, build number and date window from context; getCode is called directly
   * on context.getProduct(), so that product must be non-null.
   */
  public LicenseClient(@NotNull Application2 settings, @NotNull ClientContext context) {
    this(settings, context.getProduct().getCode(), context.getBuildNumber(),
        context.getStartDate(), context.getEndDate());
  }

  public LicenseClient(@NotNull Application2 settings, @NotNull String productCode, int buildNumber,
                       @NotNull Date startDate, @NotNull Date endDate) {
    // Each reference argument is checked through raiseError, which throws IllegalArgumentException
    // before any field is assigned.
    long key = 0x6694be73afdcL ^ 0x6431bb82bc9eL;
    if (settings == null) {
      raiseError(2);
    }
    if (productCode == null) {
      raiseError(3);
    }
    if (startDate == null) {
      raiseError(4);
    }
    if (endDate == null) {
      raiseError(5);
    }
    this.settings = settings;
    this.productCode = productCode;
    this.buildNumber = buildNumber;
    // Computed here rather than per request, so every request from this client reuses one value
    // derived from startDate.
    this.lastUpdate = SessionIds.fromDate(startDate, key);
    this.startDate = startDate;
    this.endDate = endDate;
  }

  /**
   * Fetch a new license, based on the provided request.
   */
  @NotNull
  public EntrySet requestLicense(@NotNull LicenseRequest request) throws LicenseFault {
    // Unpacks the request's assets, mode and auth info and delegates to requestLicenseFrom; a null
    // result becomes IllegalStateException through raiseError(7).
    if (request == null) {
      raiseError(6);
    }
    List<String> assets = request.getAssets();
    LicenseMode mode = request.getMode();
    AuthUserInfo token = request.getAuthInfo();
    EntrySet info = requestLicenseFrom(token, mode, assets);
    if (info == null) {
      raiseError(7);
    }
    return info;
  }

  @NotNull
  public EntrySet requestLicenseFrom(@NotNull AuthUserInfo authToken, @NotNull LicenseMode mode,
                                     @NotNull List<String> assets) throws LicenseFault {
    // Resolves the user name and id from authToken and hands them to fetchLicense along with the
    // mode and assets.
    if (authToken == null) {
      raiseError(8);
    }
    if (mode == null) {
      raiseError(9);
    }
    if (assets == null) {
      raiseError(10);
    }
    final var authName = authToken.getName();
    // A token with no name fails with the exception createException builds from a null message,
    // which carries the default Messages2 text.
    if (authName == null) {
      throw createException(null);
    }
    // The id may be null; downstream it is only appended to error text and stored in cache
    // entries, while the name drives the requests.
    final var authToken1 = authToken.getId();
    EntrySet info = fetchLicense(authToken1, authName, mode, assets);
    if (info == null) {
      raiseError(11);
    }
    return info;
  }

  @NotNull
  public EntrySet requestLicenseFromToken(@NotNull AuthUserInfo authToken) throws LicenseFault {
    // The asset list comes from a static no-arg method resolved through ReflectionHelper rather
    // than from the caller.
    long key = 38247388129014L;
    if (authToken == null) {
      raiseError(12);
    }
    final var authName = authToken.getName();
    if (authName == null) {
      throw createException(null);
    }
    final var authToken2 = authToken.getId();

    try {
      // RequestGuard.check runs before any request is built; whatever it throws is caught below
      // and wrapped.
      RequestGuard.check();
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-6433902190036638021L, key);
      List<String> assets;
      try {
        assets = (List<String>) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping the reflective wrapper lets wrapError log the class of the real exception
        // rather than InvocationTargetException.
        throw e.getTargetException();
      }
      // useTokenAsAssetHash true makes obtainTrialResponse take the branch whose request does not
      // include the asset list.
      return fetchLicenseWithAssets(authToken2, authName, true, assets);
    } catch (Throwable t) {
      throw wrapError(t, decodeString(704370180 - 2535, -704370180 - -20683, (int) key));
    }
  }

  @NotNull
  public EntrySet fetchLicense(@Nullable final String authToken, @NotNull final String authName,
                               @NotNull final LicenseMode mode, @NotNull final List<String> assets) throws LicenseFault {
    // Dispatches on mode after RequestGuard.check: TRIAL goes to fetchLicenseWithAssets with
    // false, FLOATING to fetchLicenseWithList, and FLOATING_TOKEN to fetchLicenseResponse, which
    // ignores assets.
    long key = 104745490570546L;
    if (authName == null) {
      raiseError(13);
    }
    if (mode == null) {
      raiseError(14);
    }
    if (assets == null) {
      raiseError(15);
    }
    EntrySet info;
    try {
      RequestGuard.check();
      info = switch (mode) {
        case TRIAL -> fetchLicenseWithAssets(authToken, authName, false, assets);
        case FLOATING -> fetchLicenseWithList(authToken, authName, assets);
        case FLOATING_TOKEN -> fetchLicenseResponse(authToken, authName);
      };
    } catch (LicenseFault e) {
      throw e;
    } catch (Throwable t) {
      throw wrapError(t, decodeString(-171832770 - 21094, 171832770 + 22952, (int) key));
    }
    return info;
  }

  /**
   * Builds a LicenseFault from t through LicenseFault.wrap, using a key derived from a local
   * constant, and returns it for the caller to throw. It logs one info line: the caller's label,
   * the fault detail, a decoded separator and t's class name.
   */
  private static LicenseFault wrapError(Throwable t, String fetchMethod) {
    long key = 26292451999516L;
    long faultKey = key ^ 0x6c8455f7babL;
    final LicenseFault licenseFault = LicenseFault.wrap(faultKey, t);
    String detail = licenseFault.getDetail();
    // A null detail is logged as nothing rather than as the text null.
    detail = detail == null ? "" : detail;
    logger.info(fetchMethod + detail + decodeString(-1337831490 - -17975, -1337831490 - -26410, (int) key)
        + t.getClass().getName() + "");
    return licenseFault;
  }

  @NotNull
  private EntrySet fetchLicenseResponse(@Nullable final String authToken, @NotNull final String authName)
      throws LicenseFault, IOException, com.jetbrains.B.B.j {
    // Requests a license with only the user name and uses ObtainLicenseResponse::getAssets
    // directly as the extractor, so no reflective asset lookup happens on this path.
    if (authName == null) {
      raiseError(16);
    }
    return buildLicense(authToken, authName, obtainLicenseResponse(authName), ObtainLicenseResponse::getAssets);
  }

  @NotNull
  private EntrySet fetchLicenseWithAssets(@Nullable final String authToken, @NotNull final String authName,
                                          final boolean useTokenAsAssetHash, @NotNull final List<String> assets)
      throws LicenseFault, IOException, com.jetbrains.B.B.j {
    // Sends a trial request and builds entries from at most one encoded asset read from the
    // response; the boolean is boxed and passed on as useAuthName.
    if (authName == null) {
      raiseError(17);
    }
    if (assets == null) {
      raiseError(18);
    }
    var response = obtainTrialResponse(authName, Boolean.valueOf(useTokenAsAssetHash), assets);
    // This extractor runs inside buildLicense after checkResponse has accepted the response;
    // Function cannot declare checked exceptions, so rethrow passes them out unchanged.
    return buildLicense(authToken, authName, response, r -> {
      try {
        long key = 52415322790207L;
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(1836486831936467631L, key);
        EncodedAsset asset;
        try {
          asset = (EncodedAsset) method.invoke(r, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A response without an asset takes its list from a static no-arg helper instead of
        // passing null to the single-asset helper below.
        if (asset == null) {
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(1837254694943824242L, key);
          try {
            return (List<EncodedAsset>) emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The single asset is handed to a static helper whose List result becomes the collection
        // that toLicenses iterates.
        Object[] assetArgs = ReflectionHelper.args(asset);
        Method assetMethod = ReflectionHelper.method(1836349533798343013L, key);
        try {
          return (List<EncodedAsset>) assetMethod.invoke(null, assetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable t) {
        throw rethrow(t);
      }
    });
  }

  @NotNull
  private EntrySet fetchLicenseWithList(@Nullable final String authToken, @NotNull final String authName,
                                        @NotNull final List<String> assets)
      throws LicenseFault, IOException, com.jetbrains.B.B.j {
    // Follows the same pattern as fetchLicenseWithAssets, but requests through
    // obtainFreeLicenseResponse, which always sends the asset list, and resolves its helpers with
    // its own ids and key.
    if (authName == null) {
      raiseError(19);
    }
    if (assets == null) {
      raiseError(20);
    }
    var freeResponse = obtainFreeLicenseResponse(authName, assets);
    return buildLicense(authToken, authName, freeResponse, r -> {
      try {
        long key = 120171104381668L;
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(3073433535233046169L, key);
        EncodedAsset asset;
        try {
          asset = (EncodedAsset) method.invoke(r, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Same empty and single-asset split as the trial extractor, resolved through this method's
        // own helper ids.
        if (asset == null) {
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(3072721073390004905L, key);
          try {
            return (List<EncodedAsset>) emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] assetArgs = ReflectionHelper.args(asset);
        Method assetMethod = ReflectionHelper.method(3073500911701463742L, key);
        try {
          return (List<EncodedAsset>) assetMethod.invoke(null, assetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable t) {
        throw rethrow(t);
      }
    });
  }

  @NotNull
  private <T extends AbstractResponse> EntrySet buildLicense(@Nullable final String token, @NotNull final String name,
                                                             @NotNull final T response,
                                                             @NotNull final Function<? super T, ? extends Collection<EncodedAsset>> assetsFunction)
      throws LicenseFault {
    // Steps run in a fixed order: checkResponse first, so a rejected response throws before any
    // asset is read; then the extractor and conversion to cache entries; then two long values from
    // the response.
    try {
      long key = 25695165228596L;
      if (name == null) {
        raiseError(21);
      }
      if (response == null) {
        raiseError(22);
      }
      if (assetsFunction == null) {
        raiseError(23);
      }
      // The error text is a Messages2 entry formatted with productCode; checkResponse appends the
      // token when it is present.
      checkResponse(response, Messages2.message(decodeString(-1624088370 - 5106, 1624088370 + 210, (int) key), productCode),
          token);
      Object[] applyArgs = ReflectionHelper.args(response);
      Method applyMethod = ReflectionHelper.method(2771903839444952620L, key);
      Object assets;
      try {
        // Invokes the extractor reflectively with the response as its only argument; the result is
        // cast to a Collection of EncodedAsset.
        assets = applyMethod.invoke(assetsFunction, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      List<CacheEntry> licenses = toLicenses(token, name, (Collection<? extends EncodedAsset>) assets);
      Object[] expirationArgs = ReflectionHelper.noArgs();
      Method expirationMethod = ReflectionHelper.method(2769754689223872403L, key);
      long expiration;
      try {
        // Unboxing the reflective Long means a null return fails with NullPointerException, which
        // leaves through the outer rethrow.
        expiration = (Long) expirationMethod.invoke(response, expirationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] untilArgs = ReflectionHelper.noArgs();
      Method untilMethod = ReflectionHelper.method(2769790709862272486L, key);
      long until;
      try {
        until = (Long) untilMethod.invoke(response, untilArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The two longs fill the EntrySet's second and third constructor arguments in the order they
      // were read.
      return new EntrySet(licenses, expiration, until);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private List<@NotNull CacheEntry> toLicenses(@Nullable final String authToken, @NotNull final String authName,
                                               @NotNull final Collection<? extends EncodedAsset> assets) {
    // Converts each encoded asset into a CacheEntry via toLicense and drops any null ones. For
    // example, three assets where one entry is stale and one fails with LicenseFault give a
    // one-element list and one log line.
    try {
      long key = 108982082107919L;
      if (authName == null) {
        raiseError(24);
      }
      if (assets == null) {
        raiseError(25);
      }
      Object[] emptyCheckArgs = ReflectionHelper.noArgs();
      Method emptyCheckMethod = ReflectionHelper.method(8804800716327120002L, key);
      boolean empty;
      try {
        empty = (Boolean) emptyCheckMethod.invoke(assets, emptyCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the reflective Boolean check on the collection is true, the list comes from a static
      // helper and a null there becomes IllegalStateException via raiseError(26).
      if (empty) {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyMethod = ReflectionHelper.method(8813388187993111106L, key);
        List<CacheEntry> licenses;
        try {
          licenses = (List<CacheEntry>) emptyMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (licenses == null) {
          raiseError(26);
        }
        return licenses;
      }
      // The non-empty path collects into a SmartList, filled through a reflectively resolved add
      // method.
      List<CacheEntry> licenses1 = new SmartList<>();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(8808194482662427811L, key);
      Iterator<?> iterator;
      try {
        iterator = (Iterator<?>) iteratorMethod.invoke(assets, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Iterates by calling hasNext and next reflectively on the iterator; the Method lookups
      // repeat on every pass.
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(8808347465882800326L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.method(8808044413945565982L, key);
        Object asset;
        try {
          asset = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        CacheEntry license = toLicense(authToken, authName, (EncodedAsset) asset);
        // A null entry means the asset was stale or failed to convert; it is skipped rather than
        // aborting the whole batch.
        if (license != null) {
          Object[] addArgs = ReflectionHelper.args(license);
          Method addMethod = ReflectionHelper.method(8812847103902403392L, key);
          try {
            addMethod.invoke(licenses1, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (licenses1 == null) {
        raiseError(27);
      }
      return licenses1;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private CacheEntry toLicense(@Nullable final String authToken, @NotNull final String authName,
                               @NotNull final EncodedAsset asset) {
    // Returns null instead of throwing for a bad asset, and also returns null when the built entry
    // reports isStale.
    long key = 92258745614947L;
    if (authName == null) {
      raiseError(28);
    }
    if (asset == null) {
      raiseError(29);
    }
    try {
      final CacheEntry entry = createLicense(authToken, authName, productCode, startDate, endDate, asset);
      if (!entry.isStale()) {
        return entry;
      }
      return null;
    } catch (LicenseFault ex) {
      // A LicenseFault is logged as its message plus, when present, a decoded separator and its
      // detail; any other throwable is logged by message only.
      StringBuilder sb = new StringBuilder(ex.getMessage());
      final String detail = ex.getDetail();
      if (detail != null) {
        sb.append(decodeString(-1446881730 - -(char) -28082, -1446881730 - -29325, (int) key)).append(detail);
      }
      logger.info(sb.toString());
    } catch (Throwable t) {
      logger.info(t.getMessage());
    }
    return null;
  }

  @NotNull
  static CacheEntry createLicense(@Nullable final String authToken, @NotNull final String authName,
                                  @NotNull final String productCode, @NotNull final Date startDate,
                                  @NotNull final Date endDate, @NotNull final EncodedAsset asset)
      throws LicenseFault, com.jetbrains.B.B.r {
    try {
      // Chooses the entry type from the asset's License data. As a static package-visible method
      // it can run without a client instance, so it repeats the null checks itself.
      long key = 24989041696924L;
      if (authName == null) {
        raiseError(30);
      }
      if (productCode == null) {
        raiseError(31);
      }
      if (startDate == null) {
        raiseError(32);
      }
      if (endDate == null) {
        raiseError(33);
      }
      if (asset == null) {
        raiseError(34);
      }
      Object[] licenseArgs = ReflectionHelper.noArgs();
      Method licenseMethod = ReflectionHelper.method(2367658390293596554L, key);
      final License data;
      try {
        data = (License) licenseMethod.invoke(asset, licenseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] partArgs = ReflectionHelper.noArgs();
      Method partMethod = ReflectionHelper.method(2367731565618642367L, key);
      final String licensePart;
      try {
        licensePart = (String) partMethod.invoke(data, partArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A non-null String from the data yields ActiveCacheEntry, the only entry type that receives
      // productCode and the date window.
      if (licensePart != null) {
        return new ActiveCacheEntry(authName, authToken, productCode, startDate, endDate, asset, data);
      }
      Object[] dateArgs = ReflectionHelper.noArgs();
      Method dateMethod = ReflectionHelper.method(2365526936726322290L, key);
      final Date date;
      try {
        date = (Date) dateMethod.invoke(data, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With no such String, the Date from the data decides: null gives UndatedCacheEntry, and any
      // value gives TimedCacheEntry.
      if (date == null) {
        return new UndatedCacheEntry(authName, authToken, asset, data);
      }
      return new TimedCacheEntry(authName, authToken, asset, data);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private ObtainLicenseResponse obtainLicenseResponse(@NotNull final String authName)
      throws IOException, com.jetbrains.B.B.j {
    try {
      // Runs one request cycle: a static request call, a String read from the reply, a static
      // unpack call and a static check call. Any exception, including one from the check, leaves
      // through rethrow before the reply is returned.
      long key = 118576899074202L;
      long requestKey = key ^ 0x2057bceb5fbdL;
      long unpackKey = key ^ 0x66e6a50937f6L;
      // Splits unpackKey into its top 16 bits, next 16 bits and low 32 bits; for
      // 0x0001_0002_0000_0003L this gives 1, 2 and 3, later passed as char, short and int.
      int unpackKeyHigh = (int) (unpackKey >>> 48);
      int unpackKeyMiddle = (int) (unpackKey << 16 >>> 48);
      int unpackKeyLow = (int) (unpackKey << 32 >>> 32);
      long checkKey = key ^ 0x576d9da8e780L;
      if (authName == null) {
        raiseError(35);
      }
      // The request gets the user name, a derived key, productCode, buildNumber, a null slot,
      // lastUpdate and 0, in that order.
      Object[] requestArgs = ReflectionHelper.args(authName, requestKey, productCode, buildNumber, null, lastUpdate, 0);
      Method requestMethod = ReflectionHelper.method(-6278887701546260362L, key);
      ObtainLicenseResponse response;
      try {
        response = (ObtainLicenseResponse) requestMethod.invoke(null, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkDataArgs = ReflectionHelper.noArgs();
      Method checkDataMethod = ReflectionHelper.method(-6279010470183699340L, key);
      final String encodedDataToCheck;
      try {
        encodedDataToCheck = (String) checkDataMethod.invoke(response, checkDataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The unpack call receives the reply itself plus the three parts of unpackKey.
      Object[] unpackArgs = ReflectionHelper.args(response, (char) unpackKeyHigh, (short) unpackKeyMiddle, unpackKeyLow);
      Method unpackMethod = ReflectionHelper.method(-6279103573372548329L, key);
      final String encodedDataToUnpack;
      try {
        encodedDataToUnpack = (String) unpackMethod.invoke(null, unpackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null value from the reply is passed to the check as an empty string rather than as null.
      final String dataToCheck = encodedDataToCheck == null ? "" : encodedDataToCheck;
      final com.jetbrains.B.B.k[] trustedCerts = {com.jetbrains.B.B.k.q};
      // The check takes checkKey, the unpacked String, the value from the reply and the
      // single-element trustedCerts array holding k.q.
      Object[] checkArgs = ReflectionHelper.args(checkKey, encodedDataToUnpack, dataToCheck, trustedCerts);
      Method checkMethod = ReflectionHelper.method(-6278110632858756237L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (response == null) {
        raiseError(36);
      }
      return response;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private ObtainTrialResponse obtainTrialResponse(@NotNull final String authName, final Boolean useAuthName,
                                                  @NotNull final List<String> assets)
      throws IOException, com.jetbrains.B.B.j {
    try {
      // Runs the same request, unpack and check cycle as obtainLicenseResponse, with its own key
      // constants and resolver ids.
      long key = 95162684174098L;
      long requestKey = key ^ 0x34f0e50b1aa2L;
      long listRequestKey = key ^ 0x15f5115ee058L;
      // Same high, middle and low split as unpackKey below, for the key used only by the request
      // that sends the asset list.
      int listRequestKeyHigh = (int) (listRequestKey >>> 48);
      int listRequestKeyMiddle = (int) (listRequestKey << 16 >>> 48);
      int listRequestKeyLow = (int) (listRequestKey << 32 >>> 32);
      long unpackKey = key ^ 0x5bb23907f07eL;
      int unpackKeyHigh = (int) (unpackKey >>> 48);
      int unpackKeyMiddle = (int) (unpackKey << 16 >>> 48);
      int unpackKeyLow = (int) (unpackKey << 32 >>> 32);
      long checkKey = key ^ 0x6a3901a62008L;
      if (authName == null) {
        raiseError(37);
      }
      if (assets == null) {
        raiseError(38);
      }
      // Null unless the account's license info is a License2 whose checker yields a String; the
      // value is sent in either branch.
      final String licenseValue = extractString(settings.getAccount().getLicenseInfo());
      final ObtainTrialResponse response1;
      // Unboxing would throw on a null Boolean, but the only caller passes Boolean.valueOf, so the
      // value is never null.
      if (useAuthName) {
        Object[] requestArgs = ReflectionHelper.args(authName, productCode, requestKey, buildNumber, null, lastUpdate,
            licenseValue);
        Method requestMethod = ReflectionHelper.method(8022179098345823030L, key);
        try {
          response1 = (ObtainTrialResponse) requestMethod.invoke(null, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Method.invoke matches arguments by position, so the interleaved key parts must follow
        // the resolved method's parameter order; a mismatch fails with IllegalArgumentException.
        Object[] requestArgs = ReflectionHelper.args(authName, productCode, buildNumber, null, lastUpdate,
            (char) listRequestKeyHigh, assets, (short) listRequestKeyMiddle, licenseValue, listRequestKeyLow);
        Method requestMethod = ReflectionHelper.method(8022421827730989667L, key);
        try {
          response1 = (ObtainTrialResponse) requestMethod.invoke(null, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] checkDataArgs = ReflectionHelper.noArgs();
      Method checkDataMethod = ReflectionHelper.method(8022112059044084732L, key);
      final String encodedDataToCheck;
      try {
        encodedDataToCheck = (String) checkDataMethod.invoke(response1, checkDataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] unpackArgs = ReflectionHelper.args(response1, (char) unpackKeyHigh, (short) unpackKeyMiddle, unpackKeyLow);
      Method unpackMethod = ReflectionHelper.method(8022065174132329631L, key);
      final String encodedDataToUnpack;
      try {
        encodedDataToUnpack = (String) unpackMethod.invoke(null, unpackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final String dataToCheck = encodedDataToCheck == null ? "" : encodedDataToCheck;
      final com.jetbrains.B.B.k[] trustedCerts = {com.jetbrains.B.B.k.q};
      Object[] checkArgs = ReflectionHelper.args(checkKey, encodedDataToUnpack, dataToCheck, trustedCerts);
      Method checkMethod = ReflectionHelper.method(8023047222878215419L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (response1 == null) {
        raiseError(39);
      }
      return response1;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private ObtainFreeLicenseResponse obtainFreeLicenseResponse(@NotNull final String authName,
                                                              @NotNull final List<String> assets)
      throws IOException, com.jetbrains.B.B.j {
    try {
      // Runs the same cycle again for a free-license request; here the request key itself is split
      // and placed between productCode and buildNumber, and the asset list is always sent last.
      long key = 83392081975526L;
      long requestKey = key ^ 0x78f52e7ceeeL;
      int requestKeyHigh = (int) (requestKey >>> 48);
      int requestKeyMiddle = (int) (requestKey << 16 >>> 48);
      int requestKeyLow = (int) (requestKey << 32 >>> 32);
      long unpackKey = key ^ 0x46e6cb97c78aL;
      int unpackKeyHigh = (int) (unpackKey >>> 48);
      int unpackKeyMiddle = (int) (unpackKey << 16 >>> 48);
      int unpackKeyLow = (int) (unpackKey << 32 >>> 32);
      long checkKey = key ^ 0x776df33617fcL;
      if (authName == null) {
        raiseError(40);
      }
      if (assets == null) {
        raiseError(41);
      }
      Object[] requestArgs = ReflectionHelper.args(authName, productCode, (char) requestKeyHigh, buildNumber,
          (short) requestKeyMiddle, requestKeyLow, null, lastUpdate, assets);
      Method requestMethod = ReflectionHelper.method(6386410191187579793L, key);
      ObtainFreeLicenseResponse response2;
      try {
        response2 = (ObtainFreeLicenseResponse) requestMethod.invoke(null, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkDataArgs = ReflectionHelper.noArgs();
      Method checkDataMethod = ReflectionHelper.method(6386202398077160456L, key);
      final String encodedDataToCheck;
      try {
        encodedDataToCheck = (String) checkDataMethod.invoke(response2, checkDataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] unpackArgs = ReflectionHelper.args(response2, (char) unpackKeyHigh, (short) unpackKeyMiddle, unpackKeyLow);
      Method unpackMethod = ReflectionHelper.method(6386109292958759787L, key);
      final String encodedDataToUnpack;
      try {
        encodedDataToUnpack = (String) unpackMethod.invoke(null, unpackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final String dataToCheck = encodedDataToCheck == null ? "" : encodedDataToCheck;
      final com.jetbrains.B.B.k[] trustedCerts = {com.jetbrains.B.B.k.q};
      Object[] checkArgs = ReflectionHelper.args(checkKey, encodedDataToUnpack, dataToCheck, trustedCerts);
      Method checkMethod = ReflectionHelper.method(6387102233120942863L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (response2 == null) {
        raiseError(42);
      }
      return response2;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  public EndUserAgreement.Document getAgreement(@NotNull AuthUserInfo authToken, @NotNull String agreementName,
                                                @NotNull Version agreementVersion) throws LicenseFault {
    // Fetches an end-user agreement document: it rejects a nameless token through createException,
    // lets a LicenseFault pass, and wraps and logs any other failure. Returns null when the reply
    // has no usable document.
    long key = 3515659839955L;
    if (authToken == null) {
      raiseError(43);
    }
    if (agreementName == null) {
      raiseError(44);
    }
    if (agreementVersion == null) {
      raiseError(45);
    }
    final String authName = authToken.getName();
    if (authName == null) {
      throw createException(null);
    }
    try {
      return fetchAgreementDocument(authToken, agreementName, agreementVersion);
    } catch (LicenseFault e) {
      throw e;
    } catch (Throwable t) {
      throw wrapError(t, decodeString(-1918340520 + -(char) -4325, 1918340520 + (char) -20901, (int) key));
    }
  }

  @Nullable
  private EndUserAgreement.Document fetchAgreementDocument(@NotNull AuthUserInfo authToken,
                                                           @NotNull String agreementName,
                                                           @NotNull Version agreementVersion)
      throws IOException, com.jetbrains.B.B.j, LicenseFault {
    try {
      // Derives requestKey and splits it into three parts, the same way as the license request
      // methods.
      long key = 35589932356207L;
      long requestKey = key ^ 0x2bd298f110ffL;
      int requestKeyHigh = (int) (requestKey >>> 48);
      int requestKeyMiddle = (int) (requestKey << 16 >>> 48);
      int requestKeyLow = (int) (requestKey << 32 >>> 32);
      if (authToken == null) {
        raiseError(46);
      }
      if (agreementName == null) {
        raiseError(47);
      }
      if (agreementVersion == null) {
        raiseError(48);
      }
      final UserAccount account = settings.getAccount();
      // A static status check on the account's client id and productCode decides both the eap flag
      // and whether a cached account is tried.
      Object[] statusArgs = ReflectionHelper.args(account.getClient().getId(), productCode);
      Method statusMethod = ReflectionHelper.method(-7914059617299678960L, key);
      final boolean status;
      try {
        status = (Boolean) statusMethod.invoke(null, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // eap is true only when the status is true and the running application reports an EAP build.
      final boolean eap = status && ApplicationInfoImpl.getShadowInstance().isEAP();
      // Stays null when the status is true, when settings is not a CacheGuard, or when no account
      // is cached for productCode; account is then used instead.
      UserAccount cachedAccount = null;
      if (!status) {
        Application2 n = settings;
        if (n instanceof CacheGuard) {
          cachedAccount = ((CacheGuard) n).getCachedAccount(productCode);
        }
      }
      final UserAccount account1 = cachedAccount != null ? cachedAccount : account;
      final String licenseValue = extractString(account1.getLicenseInfo());
      // The request carries the version as text, the license value, the token's name, lastUpdate
      // and eap among the split key parts.
      Object[] requestArgs = ReflectionHelper.args(productCode, agreementName, (char) requestKeyHigh,
          (short) requestKeyMiddle, agreementVersion.toString(), licenseValue, authToken.getName(), requestKeyLow,
          null, lastUpdate, eap);
      Method requestMethod = ReflectionHelper.method(-7913988350100808815L, key);
      ObtainAgreementResponse response;
      try {
        response = (ObtainAgreementResponse) requestMethod.invoke(null, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String errorMessage;
      // Picks one of two Messages2 texts depending on whether agreementVersion is unknown; both
      // are formatted with productCode.
      if (agreementVersion.isUnknown()) {
        errorMessage = Messages2.message(decodeString(1833407160 - (char) -26058, 1833407160 - (char) -26094, (int) key),
            productCode);
      } else {
        errorMessage = Messages2.message(decodeString(1833407160 - (char) -26059, -1833407160 - -(char) -22166, (int) key),
            productCode);
      }
      checkResponse(response, errorMessage, authToken.getId());
      // Reached only after checkResponse accepted the reply, so parseDocument reads a successful
      // response.
      return parseDocument(response);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static EndUserAgreement.Document parseDocument(@NotNull ObtainAgreementResponse response) {
    try {
      // Returns a Document only when both the HTML and the id read from the reply are non-empty;
      // if either is missing, the result is null rather than an exception.
      long key = 104330236453917L;
      if (response == null) {
        raiseError(49);
      }
      final String documentHtml = response.getDocumentHtml();
      if (documentHtml == null || documentHtml.isEmpty()) {
        return null;
      }
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-1993623099747913900L, key);
      final String agreementId;
      try {
        agreementId = (String) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (agreementId != null && !agreementId.isEmpty()) {
        return new EndUserAgreement.Document(agreementId, documentHtml);
      } else {
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static <T extends AbstractResponse> void checkResponse(
      @NotNull final T response, @NlsSafe @NotNull String errorMessage, @Nullable final String id) throws LicenseFault {
    try {
      // Field values are read with a null receiver, so they come from static fields; codes are
      // compared by reference.
      long key = 57126208505667L;
      if (response == null) {
        raiseError(50);
      }
      if (errorMessage == null) {
        raiseError(51);
      }
      // A code identical to the first field's constant means success, and the method returns
      // without throwing.
      if (response.getResponseCode() == (ResponseCode) ReflectionHelper.field(-8686277801088257741L, key).get(null)) {
        return;
      }
      final String message = response.getMessage();
      // For the second code, the reply's action is also compared; a match throws the exception
      // createException builds from the server message, replacing a blank message with the default
      // text.
      if (response.getResponseCode() == (ResponseCode) ReflectionHelper.field(-8717201785407839708L, key).get(null)) {
        Object[] args = ReflectionHelper.noArgs();
        Method method = ReflectionHelper.method(-8717222893118524959L, key);
        Action action;
        try {
          action = (Action) method.invoke(response, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (action == (Action) ReflectionHelper.field(-8717078791871091087L, key).get(null)) {
          throw createException(message);
        }
      }
      // Every other outcome throws the exception ResponseErrorFactory creates from errorMessage
      // and the reply; a non-null id is appended after a decoded separator.
      throw ResponseErrorFactory.create(id == null
          ? errorMessage
          : errorMessage + decodeString(-1151449950 - 22274, -1151449950 + -(char) -27847, (int) key) + id, response);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static PluginConstants createException(@NlsSafe String message) {
    // Wraps message in a PluginConstants; null, empty or whitespace-only text is replaced by a
    // Messages2 entry formatted with no arguments.
    long key = 11410818906265L;
    String updatedMessage;
    if (StringUtil.isEmptyOrSpaces(message)) {
      updatedMessage = Messages2.message(decodeString(-909232590 - -(char) -25527, 909232590 - (char) -24047, (int) key),
          new Object[0]);
    } else {
      updatedMessage = message;
    }
    return new PluginConstants(updatedMessage);
  }

  @Nullable
  private static String extractString(@Nullable final LicenseInfo info) {
    // Only a License2 gives a value; a null info, another LicenseInfo type, or a checker result
    // that is not a String all give null.
    final var value = info instanceof License2
        ? ((License2) info).getChecker().evaluate(new LicenseNode())
        : null;
    return value instanceof String ? (String) value : null;
  }

  private static void raiseError(int i) {
    // Always throws. Result codes 7, 11, 26, 27, 36, 39 and 42 use a two-argument format and
    // IllegalStateException; every other code uses three arguments and IllegalArgumentException.
    // For example, raiseError(7) builds a two-element array, while raiseError(3) fills three
    // slots.
    long key = 35978931944792L;
    String format;
    switch (i) {
      case 7:
      case 11:
      case 26:
      case 27:
      case 36:
      case 39:
      case 42:
        format = decodeString(-9043830 + -(char) -22325, 9043830 + (char) -8903, (int) key);
        break;
      default:
        format = decodeString(-9043830 + -(char) -22318, -9043830 + -(char) -21965, (int) key);
        break;
    }
    int length;
    switch (i) {
      case 7:
      case 11:
      case 26:
      case 27:
      case 36:
      case 39:
      case 42:
        length = 2;
        break;
      default:
        length = 3;
        break;
    }
    // The length must agree with the switches below: result codes leave args[2] unset, because it
    // would not exist in a two-element array.
    Object[] args = new Object[length];
    switch (i) {
      case 1:
        args[0] = decodeString(-9043830 + -(char) -22323, 9043830 + (char) -5216, (int) key);
        break;
      case 3:
      case 31:
        args[0] = decodeString(-9043830 + -(char) -22322, -9043830 + -(char) -5460, (int) key);
        break;
      case 4:
        args[0] = decodeString(-9043830 + -(char) -22297, 9043830 + (char) -25740, (int) key);
        break;
      case 5:
        args[0] = decodeString(-9043830 + -(char) -22296, -9043830 + -(char) -16738, (int) key);
        break;
      case 6:
        args[0] = decodeString(-9043830 + -(char) -22295, 9043830 + (char) -28298, (int) key);
        break;
      case 7:
      case 11:
      case 26:
      case 27:
      case 36:
      case 39:
      case 42:
        args[0] = decodeString(-9043830 + -(char) -22294, 9043830 + (char) -17549, (int) key);
        break;
      case 8:
      case 12:
      case 43:
      case 46:
        args[0] = decodeString(-9043830 + -(char) -22301, -9043830 + -(char) -7795, (int) key);
        break;
      case 9:
      case 14:
        args[0] = decodeString(-9043830 + -(char) -22300, 9043830 + (char) -9928, (int) key);
        break;
      case 10:
      case 15:
      case 18:
      case 20:
      case 38:
      case 41:
        args[0] = decodeString(-9043830 + -(char) -22299, -9043830 + -(char) -28992, (int) key);
        break;
      case 13:
      case 16:
      case 17:
      case 19:
      case 21:
      case 24:
      case 28:
      case 30:
      case 35:
      case 37:
      case 40:
        args[0] = decodeString(-9043830 + -(char) -22298, -9043830 + -(char) -23963, (int) key);
        break;
      case 22:
      case 49:
      case 50:
        args[0] = decodeString(-9043830 + -(char) -22305, 9043830 + (char) -9865, (int) key);
        break;
      case 23:
        args[0] = decodeString(-9043830 + -(char) -22304, -9043830 + -(char) -11506, (int) key);
        break;
      case 25:
        args[0] = decodeString(-9043830 + -(char) -22303, -9043830 + -(char) -9168, (int) key);
        break;
      case 29:
      case 34:
        args[0] = decodeString(-9043830 + -(char) -22302, 9043830 + (char) -1870, (int) key);
        break;
      case 32:
        args[0] = decodeString(-9043830 + -(char) -22309, -9043830 + -(char) -16567, (int) key);
        break;
      case 33:
        args[0] = decodeString(-9043830 + -(char) -22308, 9043830 + (char) -975, (int) key);
        break;
      case 44:
      case 47:
        args[0] = decodeString(-9043830 + -(char) -22307, 9043830 + (char) -7647, (int) key);
        break;
      case 45:
      case 48:
        args[0] = decodeString(-9043830 + -(char) -22306, -9043830 + -(char) -28174, (int) key);
        break;
      case 51:
        args[0] = decodeString(-9043830 + -(char) -22281, -9043830 + -(char) -20256, (int) key);
        break;
      default:
        args[0] = decodeString(-9043830 + -(char) -22324, 9043830 + (char) -6886, (int) key);
        break;
    }
    // args[1] is set for every code, and only the result codes get distinct values.
    switch (i) {
      case 7:
      case 11:
        args[1] = decodeString(-9043830 + -(char) -22279, 9043830 + (char) -8645, (int) key);
        break;
      case 26:
      case 27:
        args[1] = decodeString(-9043830 + -(char) -22278, 9043830 + (char) -18654, (int) key);
        break;
      case 36:
        args[1] = decodeString(-9043830 + -(char) -22285, -9043830 + -(char) -16987, (int) key);
        break;
      case 39:
        args[1] = decodeString(-9043830 + -(char) -22284, -9043830 + -(char) -5281, (int) key);
        break;
      case 42:
        args[1] = decodeString(-9043830 + -(char) -22283, 9043830 + (char) -17888, (int) key);
        break;
      default:
        args[1] = decodeString(-9043830 + -(char) -22280, -9043830 + -(char) -20869, (int) key);
        break;
    }
    switch (i) {
      case 6:
      case 8:
      case 9:
      case 10:
      case 13:
      case 14:
      case 15:
        args[2] = decodeString(-9043830 + -(char) -22289, -9043830 + -(char) -24697, (int) key);
        break;
      case 7:
      case 11:
      case 26:
      case 27:
      case 36:
      case 39:
      case 42:
        break;
      case 12:
        args[2] = decodeString(-9043830 + -(char) -22288, 9043830 + (char) -14518, (int) key);
        break;
      case 16:
        args[2] = decodeString(-9043830 + -(char) -22287, 9043830 + (char) -18286, (int) key);
        break;
      case 17:
      case 18:
        args[2] = decodeString(-9043830 + -(char) -22286, 9043830 + (char) -13750, (int) key);
        break;
      case 19:
      case 20:
        args[2] = decodeString(-9043830 + -(char) -22293, 9043830 + (char) -1048, (int) key);
        break;
      case 21:
      case 22:
      case 23:
        args[2] = decodeString(-9043830 + -(char) -22292, 9043830 + (char) -4802, (int) key);
        break;
      case 24:
      case 25:
        args[2] = decodeString(-9043830 + -(char) -22291, 9043830 + (char) -10045, (int) key);
        break;
      case 28:
      case 29:
        args[2] = decodeString(-9043830 + -(char) -22290, -9043830 + -(char) -23855, (int) key);
        break;
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
        args[2] = decodeString(-9043830 + -(char) -22265, -9043830 + -(char) -2549, (int) key);
        break;
      case 35:
        args[2] = decodeString(-9043830 + -(char) -22264, 9043830 + (char) -19384, (int) key);
        break;
      case 37:
      case 38:
        args[2] = decodeString(-9043830 + -(char) -22263, 9043830 + (char) -26027, (int) key);
        break;
      case 40:
      case 41:
        args[2] = decodeString(-9043830 + -(char) -22262, -9043830 + -(char) -21534, (int) key);
        break;
      case 43:
      case 44:
      case 45:
        args[2] = decodeString(-9043830 + -(char) -22269, 9043830 + (char) -5103, (int) key);
        break;
      case 46:
      case 47:
      case 48:
        args[2] = decodeString(-9043830 + -(char) -22268, 9043830 + (char) -21056, (int) key);
        break;
      case 49:
        args[2] = decodeString(-9043830 + -(char) -22267, -9043830 + -(char) -7172, (int) key);
        break;
      case 50:
      case 51:
        args[2] = decodeString(-9043830 + -(char) -22266, 9043830 + (char) -5953, (int) key);
        break;
      default:
        args[2] = decodeString(-9043830 + -(char) -22282, -9043830 + -(char) -27162, (int) key);
        break;
    }

    String message = String.format(format, args);
    // The exception type repeats the code grouping used for the format and the length; all three
    // switches must change together when a code is added.
    switch (i) {
      case 7:
      case 11:
      case 26:
      case 27:
      case 36:
      case 39:
      case 42:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  private static String decodeString(int first, int second, int key) {
    // Slot is the low 16 bits of first ^ key ^ 0x6aeb; the result is cached by slot, so second
    // only matters on the first call for that slot.
    int slot = (first ^ key ^ 0x6aeb) & 0xffff;
    if (stringTable[slot] == null) return "";
    if (stringCache[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int shift;
      // Only the low byte of the first encoded character selects the shift; the default covers
      // 255, the one byte value not listed.
      switch (chars[0] & 0xff) {
        case 0: shift = 234; break;
        case 1: shift = 131; break;
        case 2: shift = 160; break;
        case 3: shift = 215; break;
        case 4: shift = 190; break;
        case 5: shift = 26; break;
        case 6: shift = 108; break;
        case 7: shift = 59; break;
        case 8: shift = 25; break;
        case 9: shift = 47; break;
        case 10: shift = 44; break;
        case 11: shift = 240; break;
        case 12: shift = 46; break;
        case 13: shift = 147; break;
        case 14: shift = 86; break;
        case 15: shift = 251; break;
        case 16: shift = 205; break;
        case 17: shift = 63; break;
        case 18: shift = 80; break;
        case 19: shift = 22; break;
        case 20: shift = 117; break;
        case 21: shift = 54; break;
        case 22: shift = 93; break;
        case 23: shift = 71; break;
        case 24: shift = 126; break;
        case 25: shift = 81; break;
        case 26: shift = 104; break;
        case 27: shift = 72; break;
        case 28: shift = 112; break;
        case 29: shift = 70; break;
        case 30: shift = 169; break;
        case 31: shift = 188; break;
        case 32: shift = 40; break;
        case 33: shift = 139; break;
        case 34: shift = 74; break;
        case 35: shift = 135; break;
        case 36: shift = 226; break;
        case 37: shift = 120; break;
        case 38: shift = 164; break;
        case 39: shift = 199; break;
        case 40: shift = 3; break;
        case 41: shift = 248; break;
        case 42: shift = 37; break;
        case 43: shift = 78; break;
        case 44: shift = 102; break;
        case 45: shift = 159; break;
        case 46: shift = 221; break;
        case 47: shift = 158; break;
        case 48: shift = 76; break;
        case 49: shift = 121; break;
        case 50: shift = 45; break;
        case 51: shift = 153; break;
        case 52: shift = 154; break;
        case 53: shift = 231; break;
        case 54: shift = 242; break;
        case 55: shift = 8; break;
        case 56: shift = 254; break;
        case 57: shift = 186; break;
        case 58: shift = 253; break;
        case 59: shift = 24; break;
        case 60: shift = 21; break;
        case 61: shift = 55; break;
        case 62: shift = 61; break;
        case 63: shift = 225; break;
        case 64: shift = 130; break;
        case 65: shift = 185; break;
        case 66: shift = 64; break;
        case 67: shift = 140; break;
        case 68: shift = 107; break;
        case 69: shift = 223; break;
        case 70: shift = 34; break;
        case 71: shift = 2; break;
        case 72: shift = 173; break;
        case 73: shift = 152; break;
        case 74: shift = 206; break;
        case 75: shift = 124; break;
        case 76: shift = 109; break;
        case 77: shift = 103; break;
        case 78: shift = 200; break;
        case 79: shift = 195; break;
        case 80: shift = 129; break;
        case 81: shift = 136; break;
        case 82: shift = 250; break;
        case 83: shift = 171; break;
        case 84: shift = 27; break;
        case 85: shift = 163; break;
        case 86: shift = 20; break;
        case 87: shift = 233; break;
        case 88: shift = 238; break;
        case 89: shift = 133; break;
        case 90: shift = 196; break;
        case 91: shift = 156; break;
        case 92: shift = 151; break;
        case 93: shift = 58; break;
        case 94: shift = 181; break;
        case 95: shift = 51; break;
        case 96: shift = 229; break;
        case 97: shift = 145; break;
        case 98: shift = 203; break;
        case 99: shift = 18; break;
        case 100: shift = 92; break;
        case 101: shift = 33; break;
        case 102: shift = 90; break;
        case 103: shift = 56; break;
        case 104: shift = 245; break;
        case 105: shift = 174; break;
        case 106: shift = 144; break;
        case 107: shift = 17; break;
        case 108: shift = 183; break;
        case 109: shift = 106; break;
        case 110: shift = 88; break;
        case 111: shift = 94; break;
        case 112: shift = 48; break;
        case 113: shift = 149; break;
        case 114: shift = 166; break;
        case 115: shift = 177; break;
        case 116: shift = 214; break;
        case 117: shift = 176; break;
        case 118: shift = 198; break;
        case 119: shift = 180; break;
        case 120: shift = 89; break;
        case 121: shift = 29; break;
        case 122: shift = 60; break;
        case 123: shift = 236; break;
        case 124: shift = 146; break;
        case 125: shift = 97; break;
        case 126: shift = 165; break;
        case 127: shift = 224; break;
        case 128: shift = 67; break;
        case 129: shift = 41; break;
        case 130: shift = 252; break;
        case 131: shift = 83; break;
        case 132: shift = 175; break;
        case 133: shift = 113; break;
        case 134: shift = 31; break;
        case 135: shift = 148; break;
        case 136: shift = 218; break;
        case 137: shift = 243; break;
        case 138: shift = 12; break;
        case 139: shift = 52; break;
        case 140: shift = 213; break;
        case 141: shift = 178; break;
        case 142: shift = 28; break;
        case 143: shift = 209; break;
        case 144: shift = 204; break;
        case 145: shift = 239; break;
        case 146: shift = 237; break;
        case 147: shift = 118; break;
        case 148: shift = 116; break;
        case 149: shift = 155; break;
        case 150: shift = 42; break;
        case 151: shift = 62; break;
        case 152: shift = 99; break;
        case 153: shift = 170; break;
        case 154: shift = 66; break;
        case 155: shift = 244; break;
        case 156: shift = 167; break;
        case 157: shift = 85; break;
        case 158: shift = 49; break;
        case 159: shift = 39; break;
        case 160: shift = 172; break;
        case 161: shift = 222; break;
        case 162: shift = 57; break;
        case 163: shift = 191; break;
        case 164: shift = 9; break;
        case 165: shift = 77; break;
        case 166: shift = 32; break;
        case 167: shift = 75; break;
        case 168: shift = 134; break;
        case 169: shift = 4; break;
        case 170: shift = 210; break;
        case 171: shift = 14; break;
        case 172: shift = 53; break;
        case 173: shift = 161; break;
        case 174: shift = 13; break;
        case 175: shift = 132; break;
        case 176: shift = 23; break;
        case 177: shift = 119; break;
        case 178: shift = 16; break;
        case 179: shift = 220; break;
        case 180: shift = 15; break;
        case 181: shift = 65; break;
        case 182: shift = 122; break;
        case 183: shift = 95; break;
        case 184: shift = 212; break;
        case 185: shift = 91; break;
        case 186: shift = 228; break;
        case 187: shift = 68; break;
        case 188: shift = 235; break;
        case 189: shift = 137; break;
        case 190: shift = 6; break;
        case 191: shift = 128; break;
        case 192: shift = 35; break;
        case 193: shift = 110; break;
        case 194: shift = 241; break;
        case 195: shift = 211; break;
        case 196: shift = 143; break;
        case 197: shift = 38; break;
        case 198: shift = 217; break;
        case 199: shift = 208; break;
        case 200: shift = 189; break;
        case 201: shift = 142; break;
        case 202: shift = 127; break;
        case 203: shift = 69; break;
        case 204: shift = 202; break;
        case 205: shift = 73; break;
        case 206: shift = 30; break;
        case 207: shift = 247; break;
        case 208: shift = 184; break;
        case 209: shift = 230; break;
        case 210: shift = 187; break;
        case 211: shift = 10; break;
        case 212: shift = 115; break;
        case 213: shift = 19; break;
        case 214: shift = 123; break;
        case 215: shift = 179; break;
        case 216: shift = 5; break;
        case 217: shift = 100; break;
        case 218: shift = 168; break;
        case 219: shift = 138; break;
        case 220: shift = 227; break;
        case 221: shift = 150; break;
        case 222: shift = 232; break;
        case 223: shift = 105; break;
        case 224: shift = 1; break;
        case 225: shift = 96; break;
        case 226: shift = 141; break;
        case 227: shift = 157; break;
        case 228: shift = 201; break;
        case 229: shift = 194; break;
        case 230: shift = 82; break;
        case 231: shift = 87; break;
        case 232: shift = 79; break;
        case 233: shift = 255; break;
        case 234: shift = 114; break;
        case 235: shift = 207; break;
        case 236: shift = 219; break;
        case 237: shift = 43; break;
        case 238: shift = 36; break;
        case 239: shift = 192; break;
        case 240: shift = 249; break;
        case 241: shift = 193; break;
        case 242: shift = 246; break;
        case 243: shift = 162; break;
        case 244: shift = 7; break;
        case 245: shift = 11; break;
        case 246: shift = 50; break;
        case 247: shift = 0; break;
        case 248: shift = 98; break;
        case 249: shift = 216; break;
        case 250: shift = 197; break;
        case 251: shift = 111; break;
        case 252: shift = 84; break;
        case 253: shift = 101; break;
        case 254: shift = 182; break;
        default: shift = 125; break;
      }
      // Two 8-bit starting keys come from bits 0 to 7 and 8 to 15 of second ^ key.
      int mixed = second ^ key;
      // The subtraction is taken modulo 256: a low byte of 10 with shift 26 gives -16, which is
      // lifted to 240.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys, each rotated right by 3 within 8 bits
      // after every use.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The rolling key is mixed with the decoded character, so each position's mask depends
          // on the earlier characters of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the slot return the same instance without
      // decoding.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  /**
   * Throws t unchanged while sparing callers from declaring checked exceptions, because the
   * unchecked cast to T is erased. The RuntimeException return type lets callers write throw
   * rethrow(t) so the compiler sees the path end; the method itself never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

}
