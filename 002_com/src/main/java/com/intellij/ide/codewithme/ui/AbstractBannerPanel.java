package com.intellij.ide.codewithme.ui;

import com.intellij.ui.components.JBPanel;
import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.jetbrains.annotations.Nls;

/** A page of the sharing screens: its model, an optional banner title, and the content made when shown. */
abstract class AbstractBannerPanel<T> extends JBPanel<AbstractBannerPanel<T>> {
  private final T model;
  private final long key;
  private final @Nls String title;
  private JPanel content;

  AbstractBannerPanel(T model, long key, @Nls String title) {
    super(new BorderLayout());
    this.model = model;
    this.key = key;
    this.title = title;
  }

  abstract JPanel createContentPanel(long key);

  int getDefaultIndex(long key) {
    return 0;
  }

  protected boolean isBannerEnabled() {
    return false;
  }

  /** Builds the content once the panel is shown, with the title on top when the banner is on. */
  @Override
  public void addNotify() {
    super.addNotify();
    // addNotify runs again after the panel is removed and re-added; the null check builds the
    // content once and avoids duplicate children.
    if (content == null) {
      content = createContentPanel(key);
      // Off by default; it shows only when a subclass overrides isBannerEnabled and the title is
      // non-null.
      if (isBannerEnabled() && title != null) {
        add(new JLabel(title), BorderLayout.NORTH);
      }
      add(content, BorderLayout.CENTER);
    }
  }
}
