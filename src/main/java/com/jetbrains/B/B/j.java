package com.jetbrains.B.B;

/** A licence server response that cannot be trusted. */
public class j extends Exception {
  public j(String message) {
    super(message);
  }
}
