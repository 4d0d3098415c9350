package com.data.store.proxy;

import com.q.L.L.licensing.AuthUserInfo;

import java.util.List;

public final class LicenseRequest {
  private final AuthUserInfo authInfo;
  private final LicenseMode mode;
  private final List<String> assets;

  public LicenseRequest(AuthUserInfo authInfo, LicenseMode mode, List<String> assets) {
    this.authInfo = authInfo;
    this.mode = mode;
    this.assets = assets;
  }

  /** The licences the user holds already. */
  public LicenseRequest(AuthUserInfo authInfo) {
    this(authInfo, LicenseMode.FLOATING_TOKEN, List.of());
  }

  public AuthUserInfo getAuthInfo() {
    return authInfo;
  }

  public LicenseMode getMode() {
    return mode;
  }

  public List<String> getAssets() {
    return assets;
  }
}
