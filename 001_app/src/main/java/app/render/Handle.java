package app.render;

import app.geom.Point;

/**
 * A drag handle at a point. A fixed handle stays put while the others follow the drag; zoom is
 * the view scale its positions are given in.
 */
public class Handle {
  private final Point point;
  private final byte slot;
  private final boolean fixed;
  private final double zoom;

  public Handle(Point point, byte slot) {
    // Not fixed and zoom 1, so unzoomX and unzoomY leave values unchanged.
    this(point, slot, false, 1);
  }

  public Handle(Point point, byte slot, boolean fixed, double zoom) {
    this.point = point;
    this.slot = slot;
    this.fixed = fixed;
    this.zoom = zoom;
  }

  public Point getPoint() {
    return point;
  }

  public byte getSlot() {
    return slot;
  }

  public boolean isFixed() {
    return fixed;
  }

  public void moveBy(double dx, double dy) {
    // Moves even a fixed handle; only xAt and yAt heed fixed.
    point.x += dx;
    point.y += dy;
  }

  /**
   * The x the handle has after a drag by dx.
   */
  public double xAt(double dx) {
    // E.g. x 10 and dx 4 give 14, or 10 when the handle is fixed.
    return fixed ? point.x : point.x + dx;
  }

  public double yAt(double dy) {
    return fixed ? point.y : point.y + dy;
  }

  public double unzoomX(double x) {
    // View to model coordinates; e.g. 30 at zoom 1.5 gives 20.
    return x / zoom;
  }

  public double unzoomY(double y) {
    return y / zoom;
  }
}
