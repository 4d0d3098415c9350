// Stand-in for the host IDE's class of the same name: agreement documents and accepted versions kept in memory.
package com.intellij.ide.gdpr;

import java.util.HashMap;
import java.util.Map;

/**
 * Nothing fills ACCEPTED, so accepted versions are always unknown here, unlike the IDE's stored
 * acceptances.
 */
public final class EndUserAgreement {
  private static final Map<String, Version> ACCEPTED = new HashMap<>();
  private static final Map<String, String> CONTENT = new HashMap<>();

  private EndUserAgreement() {
  }

  public static synchronized Version getAcceptedVersion(String documentName) {
    return ACCEPTED.getOrDefault(documentName, Version.UNKNOWN);
  }

  public static synchronized void updateContent(String documentName, String text) {
    CONTENT.put(documentName, text);
  }

  public static final class Document {
    private final String name;
    private final String text;

    public Document(String name, String text) {
      this.name = name;
      this.text = text;
    }

    public String getName() {
      return name;
    }

    public String getText() {
      return text;
    }
  }
}
