package app.tree;

import app.graph.Figure;
import app.graph.NodeCursor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The figures the tree shows, in tree order, and its listeners. With an order the model order is
 * suppressed and siblings are sorted by it. A detached figure keeps the index it had until the
 * current flush of events ends.
 */
class TreeStructure {
   final DiagramTreeModel treeModel;
   final List listeners = new ArrayList();
   final List nodes = new ArrayList();
   private final Comparator order;
   private final Map detached = new HashMap();
   /**
    * Nesting count of flushes; detached indices live until it returns to 0.
    */
   private int flushDepth;

   TreeStructure(DiagramTreeModel treeModel, Comparator order) {
      this.treeModel = treeModel;
      this.order = order;
   }

   Object getRoot() {
      return this.treeModel.rootGraph();
   }

   void beginFlush() {
      ++this.flushDepth;
   }

   /**
    * The end of the outermost flush forgets the indices of detached figures.
    */
   void endFlush() {
      // Calls must pair with beginFlush: clearing happens only when the count reaches exactly 0.
      if(--this.flushDepth == 0) {
         this.detached.clear();
      }
   }

   /**
    * Takes the figure out of the tree order; removeIndex still reports where it was.
    */
   void detach(Figure node) {
      // The index is taken before removal, among siblings in the same graph.
      this.detached.put(node, Integer.valueOf(this.indexOf(node)));
      this.nodes.remove(node);
   }

   private List siblings(Figure node) {
      List result = new ArrayList();
      for(int i = 0; i < this.nodes.size(); ++i) {
         Figure f = (Figure)this.nodes.get(i);
         // Siblings are the listed figures that share node's graph, in list order.
         if(f.getGraph() == node.getGraph()) {
            result.add(f);
         }
      }
      return result;
   }

   private int indexOf(Figure node) {
      return this.siblings(node).indexOf(node);
   }

   /**
    * Puts the figure at its place among its siblings and returns its index there.
    */
   private int insert(Figure node) {
      // Removed first, so a figure already listed is not counted among its own siblings.
      this.nodes.remove(node);
      List siblings = this.siblings(node);
      int index = 0;
      // <= 0 puts the figure after equal siblings. Example: siblings at model indices 0 and 2 and
      // node at 1 give index 1.
      while(index < siblings.size() && this.compare((Figure)siblings.get(index), node) <= 0) {
         ++index;
      }
      if(index < siblings.size()) {
         // Goes right before the first sibling that sorts after it, so figures of other graphs
         // keep their places.
         this.nodes.add(this.nodes.indexOf(siblings.get(index)), node);
      } else {
         this.nodes.add(node);
      }
      return index;
   }

   private int compare(Figure a, Figure b) {
      // Model order compares positions within the graph; a figure not found counts as -1 and sorts
      // first.
      return this.order != null ? this.order.compare(a, b) : modelIndex(a) - modelIndex(b);
   }

   private static int modelIndex(Figure figure) {
      int i = 0;
      for(NodeCursor cursor = figure.getGraph().childCursor(); cursor.hasNext(); cursor.advance()) {
         if(cursor.next() == figure) {
            return i;
         }
         ++i;
      }
      return -1;
   }

   static int insertIndex(TreeStructure structure, Figure node) {
      return structure.insert(node);
   }

   static int removeIndex(TreeStructure structure, Figure node) {
      // A figure detached in the current flush reports its old index; otherwise its current one,
      // -1 if it is not listed.
      Integer index = (Integer)structure.detached.get(node);
      return index != null ? index.intValue() : structure.indexOf(node);
   }

   static int changeIndex(TreeStructure structure, Figure node) {
      return structure.indexOf(node);
   }

   /**
    * Suppressed exactly when a custom order is set.
    */
   static boolean isSuppressed(TreeStructure structure) {
      return structure.order != null;
   }
}
