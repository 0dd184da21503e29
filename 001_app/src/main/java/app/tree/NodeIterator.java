/*
 * Walks the subtree below a root figure depth-first by following out-edges. The edge to visit next
 * is held in next, and cursor is the edge leading into the level being walked. Each step reports
 * the value that the model's child map holds for the edge's target, not the target figure itself.
 * When a level runs out of siblings, the iterator climbs back up through cursor. It stops once a
 * climb would start from the edge held in end.
 */
package app.tree;

import app.graph.Edge;
import app.graph.Figure;

final class NodeIterator extends NodeIteratorBase {
   private final DiagramTreeModel model;

   NodeIterator(DiagramTreeModel model, Figure root) {
      super(model, root);
      this.model = model;
      this.next = this.getFirstChild(root);
   }

   Edge getFirstChild(Figure node) {
      return node.firstOutEdge();
   }

   Edge getNextSibling(Edge edge) {
      return edge.nextOutEdge();
   }

   /**
    * If the current level is used up and cursor equals end, the iterator is finished: current
    * becomes null and hasCurrent becomes false.
    */
   void advance() {
      boolean bypass = DiagramTreeModel.bypass;

      Edge edge;
      while(true) {
         if(this.next == null) {
            edge = this.cursor;
            if(bypass) {
               break;
            }

            if(edge == this.end) {
               this.current = null;
               this.hasCurrent = false;
               return;
            }

            // no more siblings: step back up to the parent level
            this.next = this.cursor;
            // The climb takes the first in-edge of the source of the finished level as the new
            // cursor, then moves next to the sibling after the old cursor.
            this.cursor = this.next.source().firstInEdge();
            this.next = this.getNextSibling(this.next);
            if(!bypass) {
               continue;
            }
         }

         edge = this.next;
         break;
      }

      Figure node = edge.target();
      // The reported item is looked up through DiagramTreeModel's child map, so a target missing
      // from that map yields a null current while hasCurrent stays true.
      this.current = (Figure)DiagramTreeModel.getChildMap(this.model).get(node);
      this.hasCurrent = true;
      // It descends only into targets that have out-edges and that the model does not report as
      // expanded. In that case the taken edge becomes the cursor, and the sibling step is skipped
      // until the child level is used up.
      if(node.outDegree() > 0 && !this.model.isExpanded(this.current)) {
         this.cursor = this.next;
         this.next = this.getFirstChild(node);
         if(!bypass) {
            return;
         }
      }

      this.next = this.getNextSibling(this.next);
   }
}
