package com.intellij.ide.consent;

import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Opens and closes the description of the subscription tips. */
class SubscriptionLinkListener implements HyperlinkListener {
  private final JComponent panel;
  private final AtomicBoolean opened;
  private final JComponent description;

  SubscriptionLinkListener(JComponent panel, AtomicBoolean opened, JComponent description) {
    this.panel = panel;
    this.opened = opened;
    this.description = description;
  }

  /** A link in the title toggles the description. */
  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    // Only ACTIVATED, which is a click, toggles the description; the ENTERED and EXITED events
    // from hovering are ignored.
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      opened.set(!opened.get());
      description.setVisible(opened.get());
      // Revalidate so the layout grows or shrinks with the description.
      panel.revalidate();
    }
  }
}
