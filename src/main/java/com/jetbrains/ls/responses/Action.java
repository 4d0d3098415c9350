package com.jetbrains.ls.responses;

/** What the server asks the client to do with a refused request. */
public enum Action {
  NONE, LOGIN
}
