package com.jetbrains.B.B;

/** A licence entry that cannot be read. */
public class r extends Exception {
  public r(String message) {
    super(message);
  }
}
