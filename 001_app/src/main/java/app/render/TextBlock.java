package app.render;

import java.awt.Font;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

/**
 * A line of text placed on a printed page.
 */
public class TextBlock {
  /**
   * Starts as an empty rectangle at the origin.
   */
  Rectangle2D.Double bounds = new Rectangle2D.Double();
  String text;
  Font font;
  TextLayout layout;
  Page page;
}
