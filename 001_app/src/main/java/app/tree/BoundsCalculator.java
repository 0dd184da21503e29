package app.tree;

import app.geom.Margins;
import app.graph.Figure;
import app.render.DiagramModel;

/**
 * Computes the margins of one node.
 */
interface BoundsCalculator {
   /**
    * The model is passed on each call rather than held by the calculator.
    */
   Margins computeBounds(DiagramModel model, Figure node);
}
