package app.tree;

import app.geom.Margins;
import app.graph.Figure;
import app.render.DiagramModel;

/**
 * Computes the margins of each node of a model.
 */
abstract class LayoutHelperBase {
   final DiagramModel model;

   LayoutHelperBase(DiagramModel model) {
      this.model = model;
   }

   /**
    * Gets a model argument besides the one held in the field.
    */
   abstract Margins computeBounds(DiagramModel model, Figure node);
}
