package app.render;

import app.geom.Point;

/**
 * A segment of an edge that is being moved; snaps to it keep their constraint.
 */
class MovableSegment extends Segment {
  MovableSegment(byte axis, byte side, Point point, double min, double max, Object owner, int layer) {
    // Behaves exactly as Segment; only the type marks it as moving.
    super(axis, side, point, min, max, owner, layer);
  }
}
