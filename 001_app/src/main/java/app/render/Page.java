package app.render;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

/**
 * The page being printed: where to draw, its format, which page of how many, and the horizontal
 * offset (in widths) and scale of the printed part.
 */
class Page {
  Graphics2D graphics;
  PageFormat format;
  int pageCount;
  int pageIndex;
  double offset;
  /**
   * Starts at 1, which means unscaled.
   */
  double scale = 1;
}
