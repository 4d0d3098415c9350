package com.dialog.actions;

/** Makes the error banner of a failed request. */
public final class ErrorState {
  private ErrorState() {
  }

  public static Environment from(char keyChar, short keyShort, int keyInt, Throwable error) {
    return new Environment(error.getMessage());
  }
}
