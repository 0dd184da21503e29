/*
 * Builds a clickable label that shows text with an icon at the leading edge. Both factories
 * produce the same label, which runs the given callback on each mouse click.
 */
package com.intellij.ide.consent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** A label with an arrow icon that runs an action when clicked. */
public class ArrowLabel extends JLabel {
  private ArrowLabel(String text, Icon icon, Runnable onClick) {
    super(text, icon, SwingConstants.LEADING);
    // The callback runs on mouseClicked, which fires after a press and release on the label, and
    // it runs on the Swing event thread.
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        onClick.run();
      }
    });
  }

  public static ArrowLabel create(String text, Icon icon, Runnable onClick) {
    return new ArrowLabel(text, icon, onClick);
  }

  public static ArrowLabel create(String text, Icon icon, long key, Runnable onClick) {
    return new ArrowLabel(text, icon, onClick);
  }
}
