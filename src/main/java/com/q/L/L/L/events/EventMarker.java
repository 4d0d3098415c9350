/*
 * Values for a usage event's marker field; it declares no constants.
 */
package com.q.L.L.L.events;

public enum EventMarker {
}
