package app.render;

/**
 * Calculates positions for shapes.
 */
public interface PositionCalculator {

  /**
   * Computes a position for the specified shape.
   * @param node the shape
   * @param context The current context
   * @param x the x value
   * @param y the y value
   * @param anchor the anchor
   */
  Position computePosition( ShapeGeometry node, EditorContext context,
      double x, double y, Anchor anchor );
}
