package app.render;

import app.geom.Point;

/**
 * A guide line through a point. Axis 0 lines are horizontal and axis 1 lines vertical; min and
 * max bound the line along its own direction (unbounded when not given). The side tells which
 * edge of a figure the line belongs to.
 */
class Segment {
  private final byte axis;
  private final byte side;
  private final Point point;
  private final double min;
  private final double max;
  private final Object owner;
  private final int layer;

  Segment(byte axis, byte side, Point point, Object owner, int layer) {
    // The bounds are the infinities, so getLength is infinite.
    this(axis, side, point, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, owner, layer);
  }

  Segment(byte axis, byte side, Point point, double min, double max, Object owner, int layer) {
    this.axis = axis;
    this.side = side;
    this.point = point;
    this.min = min;
    this.max = max;
    this.owner = owner;
    this.layer = layer;
  }

  byte getAxis() {
    return axis;
  }

  /**
   * The same as getAxis.
   */
  byte getDirection() {
    return axis;
  }

  byte getSide() {
    return side;
  }

  Point getPoint() {
    return point;
  }

  double getMin() {
    return min;
  }

  double getMax() {
    return max;
  }

  double getLength() {
    // E.g. min 10 and max 40 give 30.
    return max - min;
  }

  int getLayer() {
    return layer;
  }
}
