/*
 * Fixed top gap of 20 for the cards, returned unscaled.
 */
package com.q.login.ui.cards;

/** The cards' spacing. */
final class DimensionSource {
  private DimensionSource() {
  }

  static int topGap() {
    return 20;
  }
}
