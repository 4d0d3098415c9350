// Stand-in for the host's API status markers (org.jetbrains.annotations); they mark, and do nothing.
package org.jetbrains.annotations;

import java.lang.annotation.*;

public final class ApiStatus {
  @Retention(RetentionPolicy.CLASS)
  public @interface Internal {
  }
}
