package com.intellij.ide.consent2;

import com.intellij.ide.BrowserUtil;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Link listener of the description of the consent panel. */
final class LinkHandler implements HyperlinkListener {
  private final ConsentPanel panel;
  private final JEditorPane editor;

  LinkHandler(ConsentPanel panel, JEditorPane editor) {
    this.panel = panel;
    this.editor = editor;
  }

  /** An activated link opens in the browser. */
  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    // getURL is null when the href does not form a valid URL, so such links are skipped; only
    // clicks, not hovers, open a link.
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
      BrowserUtil.browse(e.getURL().toExternalForm());
    }
  }
}
