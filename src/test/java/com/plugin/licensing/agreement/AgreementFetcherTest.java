package com.plugin.licensing.agreement;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;

class AgreementFetcherTest {
  /** The build date's pattern (string slot 0, key 0x2b6e) is hidden: read back from the blank pattern, the date
   * stops the fetcher being made. */
  @Test
  void blankBuildDatePatternStopsTheFetcher() {
    assertThrows(NumberFormatException.class, () -> new AgreementFetcher(0x2b6eL, "PX", "eua"));
  }
}
