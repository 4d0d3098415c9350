/*
 * Values that a usage event can record in its extra field.
 */
package com.q.L.L.L.events;

public enum EventExtra {
    JBA,
    ActivationCode,
    LicenseServer,
    EAP,
    AnonymousTrial
}
