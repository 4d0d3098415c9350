// Stand-in for the host IDE's class of the same name: records and prints the page asked for instead of opening a browser.
package com.intellij.ide;

public final class BrowserUtil {
  /** The last page asked for. */
  public static volatile String lastUrl;

  private BrowserUtil() {
  }

  public static void browse(String url) {
    lastUrl = url;
    System.out.println("host stand-in: browse " + url);
  }
}
