package com.intellij.ide.codewithme.ui;

import com.intellij.util.ui.SwingHelper;
import java.awt.Font;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import org.jetbrains.annotations.Nls;

/** Helpers of the sharing panels. */
final class SharingHelperKt {
  private SharingHelperKt() {
  }

  static void setupPanel(JPanel panel) {
    // Not opaque, so the parent's background shows through the panel.
    panel.setOpaque(false);
  }

  /** A read-only HTML pane with [text] in [font]. */
  static JEditorPane createInfoPane(@Nls String text, Font font) {
    JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
    pane.setFont(font);
    // The pane takes the text as HTML, so any markup in it is rendered.
    pane.setText(text);
    return pane;
  }
}
