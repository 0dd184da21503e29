package app.tree;

import app.graph.Figure;
import app.graph.Graph;
import app.render.DiagramModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The tree view of a diagram: the root graph is the root node, a figure's children are the
 * figures of its inner graph. It keeps which group figures are expanded.
 */
public class DiagramTreeModel {
   /**
    * Stays false: when set, the tree code skips its normal branches.
    */
   public static boolean bypass;
   /**
    * Weak keys: an entry goes once its diagram model is no longer referenced elsewhere. Holds one
    * tree model per diagram model.
    */
   private static final Map models = new WeakHashMap();
   private final Graph root;
   private final Set expanded = new HashSet();
   private final Map childMap = new HashMap();

   /**
    * Becomes the tree model of the given diagram model.
    */
   public DiagramTreeModel(DiagramModel model, Graph root) {
      this.root = root;
      // Registers itself here; a second tree model for the same diagram model replaces the first
      // in from.
      models.put(model, this);
   }

   public static DiagramTreeModel from(DiagramModel model) {
      // Null when no tree model was made for this diagram model.
      return (DiagramTreeModel)models.get(model);
   }

   /**
    * The node to figure map used when walking the tree.
    */
   static Map getChildMap(DiagramTreeModel model) {
      return model.childMap;
   }

   /**
    * Only graphs below this model's root can be folded.
    */
   public boolean isToggleable(Graph graph) {
      // Climbs owner figures to the top graph; a graph with no owner is its own top.
      while(graph.getOwner() != null) {
         graph = graph.getOwner().getGraph();
      }
      return graph == this.root;
   }

   public boolean isExpanded(Figure figure) {
      return this.expanded.contains(figure);
   }

   public void setExpanded(Figure figure, boolean expanded) {
      if(expanded) {
         this.expanded.add(figure);
      } else {
         this.expanded.remove(figure);
      }
   }

   public boolean isGroupNode(Figure figure) {
      return figure.getInnerGraph() != null;
   }

   /**
    * The text a figure shows in the tree.
    */
   public Object getValue(Figure figure) {
      return figure.toString();
   }

   Graph rootGraph() {
      return this.root;
   }

   Graph groupOf(Figure figure) {
      return figure.getInnerGraph();
   }

   Graph commonAncestor(Graph a, Graph b) {
      List above = new ArrayList();
      // Collects a and every graph above it, a first.
      for(Graph g = a; g != null; g = g.getOwner() == null ? null : g.getOwner().getGraph()) {
         above.add(g);
      }
      // The first graph above b, b included, that is also above a is the nearest shared one.
      for(Graph g = b; g != null; g = g.getOwner() == null ? null : g.getOwner().getGraph()) {
         if(above.contains(g)) {
            return g;
         }
      }
      // Graphs in separate trees share none; the root is returned then.
      return this.root;
   }

   /**
    * The tree path of the node that holds the given figure or graph.
    */
   Object[] pathOf(Object item) {
      return this.pathOf(item, false);
   }

   /**
    * The tree path of a graph, or of a figure's graph; with self a figure ends its own path.
    */
   Object[] pathOf(Object item, boolean self) {
      List path = new ArrayList();
      Graph graph;
      if(item instanceof Figure) {
         if(self) {
            path.add(item);
         }
         graph = ((Figure)item).getGraph();
      } else {
         graph = (Graph)item;
      }
      // Example: for figure f in the inner graph of g, which sits in root, pathOf(f, true) is
      // [root, g, f]; graphs between owners are not listed.
      while(graph.getOwner() != null) {
         path.add(0, graph.getOwner());
         graph = graph.getOwner().getGraph();
      }
      path.add(0, graph);
      return path.toArray();
   }
}
