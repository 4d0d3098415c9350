/*
 * Outcome of a reply; AbstractResponse.read falls back to ERROR.
 */
package com.jetbrains.ls.responses;

public enum ResponseCode {
  OK, ERROR
}
