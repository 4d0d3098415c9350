/*
 * Hyperlink listener that opens activated links in the browser; hover events are ignored.
 */
package com.q.L.L.login;

import com.intellij.ide.BrowserUtil;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Opens the links of the credentials card's text in the browser. */
class InfoLinkListener implements HyperlinkListener {
    InfoLinkListener(LoginPanel panel, JEditorPane pane) {
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // When the link has no parseable URL, its href description string is passed to the
            // browser instead.
            BrowserUtil.browse(e.getURL() != null ? e.getURL().toString() : e.getDescription());
        }
    }
}
