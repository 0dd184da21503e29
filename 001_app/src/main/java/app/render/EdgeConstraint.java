package app.render;

import app.geom.Point;

/**
 * A constraint on the direction of an edge segment that is imposed by the
 * segment's handles.
 */
public final class EdgeConstraint {

  /**
   * The handles that this constraint verifies.
   */
  private final Handle first, second;

  /**
   * Whether this constraint is able to impose any restraints at all.
   */
  private final boolean constrained;

  /**
   * Whether this constraint forces a segment to be horizontal.
   */
  public final boolean horizontal;

  /**
   * @return The second handle that makes up this constraint.
   */
  public Handle getSecond() {
    return second;
  }

  /**
   * @return The handle making up this constraint.
   */
  public Handle getFirst() {
    return first;
  }

  /**
   * Shifts the entire control point set that is defined by this constraint.
   */
  void shift(double x, double y) {
    first.moveBy(x, y);
    second.moveBy(x, y);
  }

  /**
   * Creates an edge constraint that is defined by two sharing handles.
   */
  public EdgeConstraint(Handle h1, Handle h2) {
    // When INVERTED is set, both aligned cases below end up unconstrained, because true ^ true is
    // false.
    final boolean inverted = ShapeGeometry.INVERTED;
    final double xDiff = h1.getPoint().x - h2.getPoint().x;
    final double yDiff = h1.getPoint().y - h2.getPoint().y;
    // Equal x coordinates set horizontal; coincident points count only when the handles sit in
    // different slots.
    if ((xDiff == 0) && ((yDiff != 0) || (h1.getSlot() != h2.getSlot()))) {
      horizontal = true;
      constrained = true ^ inverted;
    } else if ((yDiff == 0) && ((xDiff != 0) || (h1.isFixed() != h2.isFixed()))) {
      constrained = true ^ inverted;
      horizontal = false ^ inverted;
    } else {
      // With no alignment the horizontal value is never read, because computeOverlap returns NONE
      // first.
      constrained = false;
      horizontal = true;
    }
    this.first = h1;
    this.second = h2;
  }

  /**
   * Tests whether the constraint can be applied to the specified segment.
   */
  SnapResult computeOverlap(final Segment segment,
                            final Point from,
                            double sx, double sy,
                            double tolerance) {
    if (!constrained) {
      return SnapResult.NONE;
    } else if (horizontal == (segment.getDirection() == 1)) {
      final Point point = segment.getPoint();
      if (horizontal) {
        // The distance is measured from the first handle only; the second handle only widens the
        // covered range.
        final double distance = point.x - first.xAt(sx);
        if (Math.abs(distance) < tolerance) {
          double rangeMin = Math.min(first.yAt(sy), second.yAt(sy));
          double rangeMax = Math.max(first.yAt(sy), second.yAt(sy));
          // Both comparisons are strict: handles at y 0 and 10 do not cover a segment spanning 0
          // to 5.
          if ((rangeMin < segment.getMin()) && (rangeMax > segment.getMax())) {
            // Half the segment length, for example 4 for a segment of length 8.
            double arcLength = .5 * segment.getLength();
            if (segment instanceof MovableSegment) {
              return new MovableSnapH(this,
                arcLength, null, true, from.x + sx + distance, segment.getLayer(), segment);
            }
            return SnapResult.create(
              arcLength, segment, true, from.x + sx + distance, segment.getLayer());
          }
        }
      } else {
        // Mirrors the horizontal case with x and y swapped.
        final double distance = point.y - first.yAt(sy);
        if (Math.abs(distance) < tolerance) {
          double rangeMin = Math.min(first.xAt(sx), second.xAt(sx));
          double rangeMax = Math.max(first.xAt(sx), second.xAt(sx));
          if ((rangeMin < segment.getMin()) && (rangeMax > segment.getMax())) {
            double arcLength = .5 * segment.getLength();
            if (segment instanceof MovableSegment) {
              return new MovableSnapV(this,
                arcLength, null, false, from.y + sy + distance, segment.getLayer(), segment);
            }
            return SnapResult.create(
              arcLength, segment, false, from.y + sy + distance, segment.getLayer());
          }
        }
      }
    }
    return SnapResult.NONE;
  }

  /**
   * Alias for {@link #first}
   */
  static Handle firstOf(final EdgeConstraint ec) {
    return ec.first;
  }

  /**
   * Alias for {@link #second}
   */
  static Handle secondOf(final EdgeConstraint ec) {
    return ec.second;
  }
}
