/*
 * Moves a scroll bar by a relative amount and reports how much of its range is visible.
 */
package app.render;

import javax.swing.JScrollBar;

/**
 * Scrolls through a scroll bar.
 */
class ScrollController {
  private final JScrollBar bar;

  ScrollController(JScrollBar bar) {
    this.bar = bar;
  }

  int getVisibleExtent() {
    return bar.getVisibleAmount();
  }

  void scrollBy(int amount) {
    bar.setValue(bar.getValue() + amount);
  }
}
