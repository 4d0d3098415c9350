package com.plugin.ide.core.tasks;

import com.data.core.license.LicenseInfo;

import java.util.Map;

/** A licence with attributes (such as FlagKey: accepted without a check by the licence server). */
public interface AttributedState extends LicenseInfo {
    Map<Object, Object> getAttributes();
}
