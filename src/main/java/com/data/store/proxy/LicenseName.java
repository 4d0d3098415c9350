package com.data.store.proxy;

/** LicenseChecker query: asked by LabelFormatter; LicenseChecker has no branch for it (answers null). */
public class LicenseName {
}
