package app.tree;

import app.render.Registry;
import app.render.ShapeGeometry;

/**
 * Tells whether a point lies on a shape's rectangle, edges included.
 */
class HitTester {
   /**
    * The handlers the tester belongs to.
    */
   private final Registry registry;

   HitTester(Registry registry) {
      this.registry = registry;
   }

   boolean hitTest(ShapeGeometry shape, double x, double y) {
      // Edges count as inside: on a 10 by 10 shape at (0, 0) the point (10, 10) hits.
      return x >= shape.getX() && x <= shape.getX() + shape.getWidth()
         && y >= shape.getY() && y <= shape.getY() + shape.getHeight();
   }
}
