package app.tree;

import app.graph.Edge;
import app.graph.Figure;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the figures below a root; advance finds the next one. next is the edge to visit,
 * cursor the edge into the current level and end the edge into the root.
 */
abstract class NodeIteratorBase implements Iterator {
   Edge next;
   Edge cursor;
   final Edge end;
   Figure current;
   boolean hasCurrent;
   private boolean fetched;

   NodeIteratorBase(DiagramTreeModel model, Figure root) {
      this.end = root.firstInEdge();
      // Iteration starts at the root's first in edge, which also marks where it ends.
      this.cursor = this.end;
   }

   abstract Edge getFirstChild(Figure node);

   abstract Edge getNextSibling(Edge edge);

   abstract void advance();

   public boolean hasNext() {
      // advance runs at most once per element, however often hasNext is called.
      if(!this.fetched) {
         this.advance();
         this.fetched = true;
      }
      return this.hasCurrent;
   }

   public Object next() {
      if(!this.hasNext()) {
         throw new NoSuchElementException();
      }
      // The next hasNext call fetches again.
      this.fetched = false;
      return this.current;
   }
}
