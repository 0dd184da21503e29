/*
 * LayoutHelperBase variant that hands bounds computation for a figure to a supplied
 * BoundsCalculator.
 */
package app.tree;

import app.geom.Margins;
import app.graph.Figure;
import app.render.DiagramModel;

class LayoutHelper extends LayoutHelperBase {
   private final BoundsCalculator calculator;

   LayoutHelper(BoundsCalculator calculator, DiagramModel model) {
      super(model);
      this.calculator = calculator;
   }

   Margins computeBounds(DiagramModel model, Figure node) {
      return this.calculator.computeBounds(model, node);
   }
}
