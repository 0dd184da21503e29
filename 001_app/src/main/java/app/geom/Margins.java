package app.geom;

import java.awt.Insets;

/**
 * Four margins, plus their sums: horizontal is left + right, vertical is top + bottom, so a
 * Margins can also stand for a width and a height limit.
 */
public class Margins {
  public final double top;
  public final double left;
  public final double bottom;
  public final double right;
  public final double horizontal;
  public final double vertical;

  public Margins(double top, double left, double bottom, double right) {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
    // The sums are fixed at construction; e.g. left 3 and right 5 give horizontal 8.
    this.horizontal = left + right;
    this.vertical = top + bottom;
  }

  public Margins(Insets insets) {
    this(insets.top, insets.left, insets.bottom, insets.right);
  }
}
