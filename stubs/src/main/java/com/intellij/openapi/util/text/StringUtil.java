// Stand-in for the host IDE's class of the same name: string helpers.
package com.intellij.openapi.util.text;

public final class StringUtil {
  private StringUtil() {
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isEmptyOrSpaces(String s) {
    return s == null || s.isBlank();
  }

  public static String notNullize(String s) {
    return s == null ? "" : s;
  }

  public static String stripHtml(String html, String breaks) {
    return html.replaceAll("<br\\s*/?>", breaks).replaceAll("<[^>]*>", "");
  }
}
