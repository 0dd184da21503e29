package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.ui.model.Page;
import com.intellij.ui.components.JBPanel;

/** A panel of the sharing dialog: its kind and page. */
abstract class BasePanel<T> extends JBPanel<BasePanel<T>> {
  private final PanelKind kind;
  private final Page page;

  /**
   * kind and page are final, so a panel never switches page.
   */
  BasePanel(long key, PanelKind kind, Page page) {
    this.kind = kind;
    this.page = page;
  }

  abstract void onShown(long key);
}
