package com.q.login.ui.cards;

/** A component that opens the page of its external link. */
interface UrlLinkHandler {
  void handleLink(char keyChar, short keyShort, int keyInt);
}
