package com.data.core.license;

/** What a product's or plug-in's licence is: a held licence, an entry from the licence server, ... */
public interface LicenseInfo {
  /** Withdrawn by its issuer; only licence kinds that can be withdrawn say so. */
  default boolean isRevoked() {
    return false;
  }

  // What the licensing dialogs ask of a licence (licensing); a licence kind that knows more says so.
  default String getName() {
    return null;
  }

  default String getDisplayName() {
    return getName();
  }

  default String getDescription() {
    return null;
  }

  default java.util.Date getStartDateValue() {
    return null;
  }

  default java.util.Date getExpirationDate() {
    return null;
  }

  default boolean isExpired() {
    return getExpirationDate() != null && getExpirationDate().before(new java.util.Date());
  }

  /** Lets the product run: held and not expired. */
  default boolean isUsable() {
    return !isExpired() && !isRevoked();
  }

  default boolean isActive() {
    return isUsable();
  }

  default boolean isTrial() {
    return false;
  }

  default boolean isSubscription() {
    return false;
  }

  default boolean isPerpetual() {
    return false;
  }

  /** Has in-product notifications. */
  default boolean isSupported() {
    return false;
  }
}
