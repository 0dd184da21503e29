package app.geom;

/**
 * A point in diagram coordinates; handles move it in place.
 */
public class Point {
  /**
   * Mutable: every holder of this Point sees a handle's move.
   */
  public double x;
  public double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }
}
