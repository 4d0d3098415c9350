// Stand-in for the host IDE's interface of the same name.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
