/*
 * Gesture action whose containment test is handed to a HitTester, so what counts as a hit is
 * decided by the tester.
 */
package app.tree;

import app.render.EditorContext;
import app.render.ShapeGeometry;

class HitTestAction extends TreeNodeAction {
   private final HitTester tester;

   HitTestAction(HitTester tester, ShapeGeometry shape, EditorContext context) {
      super(shape, context);
      this.tester = tester;
   }

   protected boolean contains(ShapeGeometry shape, double x, double y) {
      return this.tester.hitTest(shape, x, y);
   }
}
