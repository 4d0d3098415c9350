package com.q.login.ui.cards;

import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;

/** The error or info banner of a card. */
class StatusBanner extends InlineBanner {
  StatusBanner(AbstractBannerPanel<?> panel, String html, EditorNotificationPanel.Status status) {
    super(html, status);
  }
}
