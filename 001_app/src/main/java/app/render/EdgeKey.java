package app.render;

import java.util.ArrayList;
import java.util.List;

/**
 * A width or height and the figures that have it; keys order by value.
 */
class EdgeKey implements Comparable {
  final double value;
  final List figures = new ArrayList();

  EdgeKey(double value) {
    this.value = value;
  }

  public int compareTo(Object o) {
    // Only the value counts; Double.compare puts NaN last and -0.0 before 0.0.
    return Double.compare(value, ((EdgeKey) o).value);
  }
}
