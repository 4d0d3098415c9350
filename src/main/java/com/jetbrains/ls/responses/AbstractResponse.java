/*
 * Reads a licence server reply from Properties into typed fields; each subclass overrides read,
 * calls super first, and then reads its own keys.
 */
package com.jetbrains.ls.responses;

import java.util.Properties;

/** A licence server response, read from the server's reply (one {@code name=value} a line). */
public class AbstractResponse {
  private ResponseCode responseCode;
  private String message;
  private Action action;
  private String data;
  private String signature;
  private long expiration;
  private long until;

  public void read(Properties reply) {
    // A missing responseCode reads as ERROR; a value that names no constant makes valueOf throw
    // IllegalArgumentException.
    responseCode = ResponseCode.valueOf(reply.getProperty("responseCode", "ERROR"));
    message = reply.getProperty("message");
    action = Action.valueOf(reply.getProperty("action", "NONE"));
    // data and signature stay null when the reply has no such key.
    data = reply.getProperty("data");
    signature = reply.getProperty("signature");
    // A missing expiration or until reads as 0; a non-numeric value throws NumberFormatException.
    expiration = Long.parseLong(reply.getProperty("expiration", "0"));
    until = Long.parseLong(reply.getProperty("until", "0"));
  }

  public ResponseCode getResponseCode() {
    return responseCode;
  }

  public String getMessage() {
    return message;
  }

  public Action getAction() {
    return action;
  }

  /** The signed payload, Base64. */
  public String getData() {
    return data;
  }

  public String getSignature() {
    return signature;
  }

  public long getExpiration() {
    return expiration;
  }

  public long getUntil() {
    return until;
  }
}
