package app.render;

import app.geom.Margins;

/**
 * Size limits of a shape: min and max hold the limits as horizontal (width) and vertical
 * (height); either may be null.
 */
public class Constraints {
  private final Margins min;
  private final Margins max;

  /**
   * Either may be null; getLimits handles a null min only.
   */
  public Constraints(Margins min, Margins max) {
    this.min = min;
    this.max = max;
  }

  public Margins getMin() {
    return min;
  }

  public Margins getMax() {
    return max;
  }

  public Limits getLimits() {
    // Without min, both limits are 0; e.g. left 2, right 3, top 1 and bottom 1 give width 5 and
    // height 2. Max is not read.
    return min == null ? new Limits(0, 0) : new Limits(min.horizontal, min.vertical);
  }

  /**
   * The smallest width and height.
   */
  public static final class Limits {
    private final double minWidth;
    private final double minHeight;

    Limits(double minWidth, double minHeight) {
      this.minWidth = minWidth;
      this.minHeight = minHeight;
    }

    public double minWidth() {
      return minWidth;
    }

    public double minHeight() {
      return minHeight;
    }
  }
}
