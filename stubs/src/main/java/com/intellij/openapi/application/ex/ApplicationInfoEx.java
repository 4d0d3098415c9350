// Stand-in for the host IDE's class of the same name: the running build's facts.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationInfo;

import java.util.Calendar;

public abstract class ApplicationInfoEx extends ApplicationInfo {
  public abstract boolean isEAP();

  public abstract Calendar getMajorReleaseBuildDate();

  public abstract String getSubscriptionFormId();

  public abstract boolean areSubscriptionTipsAvailable();
}
