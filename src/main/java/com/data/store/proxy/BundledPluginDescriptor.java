package com.data.store.proxy;

import com.data.core.license.LicenseInfo;

/** The licence of a plug-in that comes with the product, or that the user installed. */
public class BundledPluginDescriptor implements LicenseInfo {
    private final boolean bundled;

    public BundledPluginDescriptor(boolean bundled) {
        this.bundled = bundled;
    }

    public boolean isBundled() {
        return bundled;
    }
}
