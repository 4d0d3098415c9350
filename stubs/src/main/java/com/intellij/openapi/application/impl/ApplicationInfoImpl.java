// Stand-in for the host IDE's class of the same name: a release build (early access when the setting host.eap is true), dated when it is first asked.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ex.ApplicationInfoEx;

import java.util.Calendar;

public final class ApplicationInfoImpl extends ApplicationInfoEx {
  private static final ApplicationInfoImpl INSTANCE = new ApplicationInfoImpl();
  private final Calendar buildDate = Calendar.getInstance();

  public static ApplicationInfoEx getShadowInstance() {
    return INSTANCE;
  }

  @Override
  public boolean isEAP() {
    return Boolean.getBoolean("host.eap");
  }

  @Override
  public Calendar getMajorReleaseBuildDate() {
    return buildDate;
  }

  @Override
  public String getFullApplicationName() {
    return "Host IDE 1.0";
  }

  @Override
  public String getVersionName() {
    return "Host IDE";
  }

  @Override
  public String getSubscriptionFormId() {
    return "subscription-form";
  }

  @Override
  public boolean areSubscriptionTipsAvailable() {
    return true;
  }
}
